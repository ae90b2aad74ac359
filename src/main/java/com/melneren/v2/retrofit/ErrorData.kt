/*
 * Error detail fields, each nullable so that any of them may be absent.
 */
package com.melneren.v2.retrofit

data class ErrorData(
    val code: String?,
    val message: String?,
    val param: String?,
    val type: String?
)
