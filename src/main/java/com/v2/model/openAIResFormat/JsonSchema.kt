/*
 * Names a schema for a structured response; strict defaults to true.
 */
package com.v2.model.openAIResFormat

data class JsonSchema(
    val name: String,
    val schema: Schema,
    val strict: Boolean = true
)
