/*
 * Describes an object schema; by default its type is "object" and additional properties are
 * disallowed.
 */
package com.v2.model.openAIResFormat

data class Schema(
    val type: String = "object",
    val properties: Properties,
    val required: List<String>,
    val additionalProperties: Boolean = false,
    val definitions: Map<String, ChapterDefinition>
)
