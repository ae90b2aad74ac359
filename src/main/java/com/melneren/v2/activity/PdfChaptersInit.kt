package com.melneren.v2.activity

import com.v2.database.model.ChapterDetails

/**
 * Extension function on BaseActivity for initializing PDF from chapters list
 */
suspend fun BaseActivity.initPdfFromChapters(chapterList: List<ChapterDetails>, operation: String, language: String) {
    // Calls the three-argument init; initPdfFromChaptersNoLink passes a fourth, empty argument
    // instead.
    pdfHelperClass.init(
        chapterList,
        operation,
        language
    )
}
