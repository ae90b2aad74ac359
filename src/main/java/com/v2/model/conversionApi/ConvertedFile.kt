/*
 * Describes one converted file by name, extension, integer size and data held as a string.
 */
package com.v2.model.conversionApi

data class ConvertedFile(
    val FileName:String,
    val FileExt:String,
    val FileSize:Int,
    val FileData:String
)
