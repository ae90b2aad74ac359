/*
 * A translucent, title-less dialog that shows the loader layout across the whole screen until it
 * is dismissed.
 */
package com.v2.loader

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup

import com.ai.app.lib_cmn_android_v2.R

/**
 * Full-screen loader shown while the history loads; back press is ignored.
 */
class HistoryCustomLoader(activity: Activity) : Dialog(
    activity, android.R.style.Theme_Translucent_NoTitleBar
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_history_custom_loader)
    }

    override fun onBackPressed() {}

    override fun onStart() {
        super.onStart()
        // The window size is set here, after onCreate has set the content, so the dialog's window
        // spans the full width and height.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
