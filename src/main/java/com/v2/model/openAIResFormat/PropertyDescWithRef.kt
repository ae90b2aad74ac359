/*
 * Like PropertyDesc, adding an items map from string keys to string values.
 */
package com.v2.model.openAIResFormat

data class PropertyDescWithRef(
    val type: String,
    val description: String,
    val items: Map<String, String>
)
