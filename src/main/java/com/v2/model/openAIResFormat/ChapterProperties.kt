/*
 * Lists the four chapter fields, each with a type and description.
 */
package com.v2.model.openAIResFormat

data class ChapterProperties(
    val chapter_number: PropertyDesc,
    val chapter_title: PropertyDesc,
    val chapter_content: PropertyDesc,
    val position: PropertyDesc
)
