/*
 * Full-screen translucent dialog that shows a chapter number and name and cycles through a list of
 * loading messages. The message list is read from resources when the dialog is constructed.
 * onCreate inflates the layout, fills in the chapter texts and posts a main-thread runnable that
 * replaces the loader text and reposts itself every three seconds. onStart stretches the window to
 * the whole screen, onStop removes the pending runnable, and back presses are ignored, so only the
 * caller can close it.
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

class ChapterCustomLoader(
    private val activity: Activity, private val chapterNo: String,
    private val chapterName: String
) : Dialog(
    activity, android.R.style.Theme_Translucent_NoTitleBar
) {
    private lateinit var txtLoader: AppCompatTextView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtChapterNo: AppCompatTextView
    private lateinit var txtChapterTitle: AppCompatTextView

    // ---------------------------
    // Text Array from XML
    // ---------------------------
    private val messages: Array<String> = activity.resources.getStringArray(R.array.loader_text)
    /**
     * Index of the next message to show; it stays below messages.size, so with 3 entries it runs
     * 0, 1, 2, 0.
     */
    private var index = 0

    // ---------------------------
    // Handler for periodic update
    // ---------------------------
    private val handler = Handler(Looper.getMainLooper())
    private val updateTextRunnable = object : Runnable {
        override fun run() {
            // The array must hold at least one entry, because on an empty array messages[index]
            // throws on the first run.
            txtLoader.text = messages[index]
            index = (index + 1) % messages.size // circular rotation
            handler.postDelayed(this, 3000) // 3 second interval
        }
    }

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated layout.
     */
    private fun init() {

        txtLoader = findViewById(R.id.txtLoader)
        txtHeader = findViewById(R.id.txtHeader)
        txtChapterNo = findViewById(R.id.txtChapterNo)
        txtChapterTitle = findViewById(R.id.txtChapterTitle)

        //Set Data
        txtChapterTitle.text = chapterName
        txtHeader.text = chapterName
        txtChapterNo.text = "Chapter $chapterNo"

        handler.post(updateTextRunnable) // Start updates
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_chapter_custom_loader)
        init()
    }

    /**
     * Left empty so the back key does not close the loader; only a dismiss call from the caller
     * ends it.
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
        handler.removeCallbacks(updateTextRunnable)
    }
}
