/*
 * Passes the current value of a shared mutable path reference to the completion callback.
 */
package com.melneren.v2.moduleUI.activity

import kotlin.jvm.internal.Ref

class ChapterActivityDownloadImageAndSaveComplete(private val onComplete: (String?) -> Unit, private val savedFilePath: Ref.ObjectRef<String>) {
    fun complete() {
        onComplete(savedFilePath.element)
    }
}
