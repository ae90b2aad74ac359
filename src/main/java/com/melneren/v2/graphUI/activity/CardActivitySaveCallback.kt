/*
 * Hands the saved file path in the shared reference to a completion callback. If the callback
 * throws, the exception is printed and its message is shown in a short toast.
 */
package com.melneren.v2.graphUI.activity

import android.widget.Toast
import kotlin.jvm.internal.Ref

fun CardActivity.invokeSaveCallback(onComplete: (String?) -> Unit, savedFilePath: Ref.ObjectRef<String>) {
    try {
        onComplete(savedFilePath.element)
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(
            this,
            "Callback failed: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
