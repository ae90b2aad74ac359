/*
 * Request body for a chat completion call; only max_tokens, messages and response_format lack
 * defaults.
 */
package com.v2.model.openAIResFormat

data class RequestBodyModel(
    val model: String = "gpt-4o-mini",
    val top_p: Double = 0.2,
    val temperature: Double = 0.2,
    val n: Int = 1,
    val max_tokens: Int,
    val messages: List<Message>,
    val response_format: ResponseFormat
)
