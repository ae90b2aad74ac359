package com.v2.model.request

/**
 * Body of the text generation call (field names are the JSON keys); the same values as StreamReq
 * without the stream flag, with timeout in place of its token count.
 */
data class APIRequest(
    val temperature: Double,
    val top_p: Double,
    val n: Int,
    val prompt: String,
    val app_name: String,
    val version_name: String,
    val version_code: Int,
    val package_name: String,
    val model: String,
    val timeout: Long
)
