/*
 * Full-screen translucent loading dialog with a header supplied by the caller and a message line
 * that rotates through the loader_text resource array. Rotation starts when onCreate posts the
 * self-reposting runnable and stops when onStop removes it. Back presses are ignored, and onStart
 * makes the window fill the screen.
 */
package com.v2.loader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.ai.app.lib_cmn_android_v2.R

class CustomLoader(private val activity: Activity, private val textData: String) : Dialog(
    activity, android.R.style.Theme_Translucent_NoTitleBar
) {

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtLoader: AppCompatTextView

    private val messages: Array<String> = activity.resources.getStringArray(R.array.loader_text)
    /**
     * Index of the next message; it wraps to 0 after the last entry.
     */
    private var index = 0

    private val handler = Handler(Looper.getMainLooper())
    private val updateTextRunnable = object : Runnable {
        override fun run() {
            txtLoader.text = messages[index]
            index = (index + 1) % messages.size
            handler.postDelayed(this, 3000) // rotate every 3 sec
        }
    }

    /**
     * Looks up views in the layout set by onCreate, so it must run after setContentView.
     */
    private fun init(){
        txtHeader = findViewById(R.id.txtHeader)
        txtHeader.text = textData
        txtLoader = findViewById(R.id.txtLoader)

        handler.post(updateTextRunnable) // start rotation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_custom_loader)
        init()
    }

    /**
     * Empty, so the back key cannot close the dialog.
     */
    override fun onBackPressed() {}

    override fun onStart() {
        super.onStart()
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(updateTextRunnable) // stop rotation when dialog closes
    }
}
