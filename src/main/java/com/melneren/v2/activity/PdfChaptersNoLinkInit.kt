package com.melneren.v2.activity

import com.v2.database.model.ChapterDetails

/**
 * Extension function on BaseActivity for initializing PDF from chapters list with an empty last argument
 */
suspend fun BaseActivity.initPdfFromChaptersNoLink(chapterList: List<ChapterDetails>, operation: String, language: String) {
    // The fourth argument is always empty here, selecting the four-argument init.
    pdfHelperClass.init(
        chapterList,
        operation,
        language,
        ""
    )
}
