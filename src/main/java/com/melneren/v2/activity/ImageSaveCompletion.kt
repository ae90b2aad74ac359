package com.melneren.v2.activity

/**
 * Function for notifying image save completion
 */
fun notifyImageSaved(onComplete: (String) -> Unit, savedFilePath: String) {
    // Runs the callback right away on the caller's thread, with the path unchanged.
    onComplete(savedFilePath)
}
