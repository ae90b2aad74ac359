/*
 * Error response body holding an optional nested error object.
 */
package com.melneren.v2.retrofit

data class ErrorBody(
    val error: ErrorData?
)
