package com.melneren.v2.activity

/**
 * Extension function on BaseActivity for initializing PDF from contents
 */
suspend fun BaseActivity.initPdfFromContent(operation: String, contentGenerate: String, language: String, imgLink: String) {
    // Forwards all four arguments to pdfHelperClass.init in the same order.
    pdfHelperClass.init(
        operation,
        contentGenerate,
        language,
        imgLink
    )
}
