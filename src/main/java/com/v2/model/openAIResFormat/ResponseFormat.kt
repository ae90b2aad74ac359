/*
 * Pairs a response-format type string with the JSON schema it uses.
 */
package com.v2.model.openAIResFormat

data class ResponseFormat(
    val type: String,
    val json_schema: JsonSchema
)
