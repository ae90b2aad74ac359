/*
 * Immutable request value combining sampling settings, prompt, stream flag, app identity fields,
 * model name and token.
 */
package com.v2.model.stream

data class StreamReq(
    val temperature: Double,
    val topP: Double,
    val n: Int,
    val prompt: String,
    val stream: Boolean,
    val appName: String,
    val versionName: String,
    val versionCode: Int,
    val packageName: String,
    val model: String,
    val token: Long
)
