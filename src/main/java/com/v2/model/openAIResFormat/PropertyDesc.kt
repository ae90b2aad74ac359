/*
 * A single schema field: its JSON type and description text.
 */
package com.v2.model.openAIResFormat

data class PropertyDesc(
    val type: String,
    val description: String
)
