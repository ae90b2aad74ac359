package com.v2.model.chapterModel

/**
 * Chapters parsed from the structured-output reply (see the ChapterData schema in buildRequest).
 */
data class ChapterResp(val chapters: List<ChapterData>) {
    data class ChapterData(
        val chapter_number: Int,
        val chapter_title: String,
        val chapter_content: String
    )
}
