/*
 * Holds one chapter object's JSON schema: type, fields, required keys, extras flag.
 */
package com.v2.model.openAIResFormat

data class ChapterDefinition(
    val type: String,
    val properties: ChapterProperties,
    val required: List<String>,
    val additionalProperties: Boolean
)
