/*
 * Holds a conversion result: its integer cost and the list of produced files.
 */
package com.v2.model.conversionApi

data class ConvertApiResponse(
    val ConversionCost:Int,
    val Files:List<ConvertedFile>
)
