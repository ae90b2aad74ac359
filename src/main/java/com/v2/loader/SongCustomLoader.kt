/*
 * Full-screen translucent dialog for song loading. It shows a header supplied by the caller and a
 * retry button wired to a RetryBtnClickListener. Only when the header is exactly "Playing Song"
 * does it also show a message line rotated every three seconds from the loader_text array. Callers
 * can show or hide the retry button once the dialog has been created. onStop removes any pending
 * rotation, onStart fills the screen, and back presses are ignored.
 */
package com.v2.loader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.ai.app.lib_cmn_android_v2.R
import com.v2.listener.RetryBtnClickListener

class SongCustomLoader(private val activity: Activity, private val textData: String, private val retryBtnClickListener: RetryBtnClickListener) : Dialog(

    activity, android.R.style.Theme_Translucent_NoTitleBar
) {

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtLoader: AppCompatTextView
    private lateinit var btnRetry: AppCompatButton

    // ---------------------------
    // Text Array from XML
    // ---------------------------
    private val messages: Array<String> = activity.resources.getStringArray(R.array.loader_text)
    private var index = 0

    // ---------------------------
    // Handler for periodic update
    // ---------------------------
    private val handler = Handler(Looper.getMainLooper())
    private val updateTextRunnable = object : Runnable {
        override fun run() {
            txtLoader.text = messages[index]
            index = (index + 1) % messages.size // circular rotation
            handler.postDelayed(this, 3000) // 3 second interval
        }
    }


    private fun init() {
        btnRetry = findViewById(R.id.btnRetry)
        txtHeader = findViewById(R.id.txtHeader)
        txtHeader.text = textData
        txtLoader = findViewById(R.id.txtLoader)

        // Taps are forwarded to the listener; the dialog itself neither closes nor changes state.
        btnRetry.setOnClickListener {
            retryBtnClickListener.onRetryClick()
        }

        // Exact, case-sensitive match; any other header leaves txtLoader with its layout text, and
        // no rotation is posted.
        if (textData == "Playing Song")
        {
            //start text rotation
            handler.post(updateTextRunnable)
        }
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_song_custom_loader)
        init()
    }

    public override fun onBackPressed() {}

    public override fun onStart() {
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

    public override fun onStop() {
        super.onStop()

        // Removing a runnable that was never posted has no effect, so this also covers headers
        // other than "Playing Song".
        handler.removeCallbacks(updateTextRunnable)
    }

    /**
     * btnRetry is assigned in init, so this method and retryBtnVisible must be called only after
     * onCreate; GONE also frees the button's layout space.
     */
    fun retryBtnInVisible(){
        btnRetry.visibility = View.GONE
    }

    fun retryBtnVisible(){
        btnRetry.visibility = View.VISIBLE
    }
}
