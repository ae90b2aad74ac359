/*
 * Top-level schema fields: a title, plus chapters and slides with item maps.
 */
package com.v2.model.openAIResFormat

data class Properties(
    val title: PropertyDesc,
    val chapters: PropertyDescWithRef,
    val slides: PropertyDescWithRef
)
