/*
 * Full-screen translucent loading dialog with no caller text: it only cycles loader messages in
 * txtLoader every three seconds. onCreate inflates the layout and posts the runnable, and onStop
 * cancels it. onStart sizes the window to the screen, and back presses are ignored.
 */
package com.v2.loader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.ai.app.lib_cmn_android_v2.R

class OutlineCustomLoader(
    private val activity: Activity
) : Dialog(
    activity, android.R.style.Theme_Translucent_NoTitleBar
) {

    private lateinit var txtLoader: AppCompatTextView

    // ---------------------------
    // Text Array from XML
    // ---------------------------
    private val messages: Array<String> = activity.resources.getStringArray(R.array.loader_text)
    private var index = 0

    // ---------------------------
    // Handler for periodic update
    // ---------------------------
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_outline_custom_loader)

        txtLoader = findViewById(R.id.txtLoader)

        handler.post(updateTextRunnable) // Start updates
    }

    /**
     * Declared after onCreate in the source, but as a property it is initialized at construction,
     * so it already exists when onCreate posts it.
     */
    private val updateTextRunnable = object : Runnable {
        override fun run() {
            // Each run shows messages[index] and then advances the index modulo the array size;
            // with 3 entries, index 2 wraps to 0.
            txtLoader.text = messages[index]
            index = (index + 1) % messages.size // circular rotation
            handler.postDelayed(this, 3000) // 3 second interval
        }
    }

    /**
     * The back key does nothing; the dialog closes only when the caller dismisses it.
     */
    override fun onBackPressed() {}

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            window.setLayout(
                layoutParams.width, layoutParams.height
            )
        }
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(updateTextRunnable) // Stop updates when dialog closes
    }
}
