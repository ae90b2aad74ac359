package com.melneren.v2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melneren.v2.adapter.BtnChapterAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtmSheetChapter(private val listener: OnItemSelectedListener? = null) : BottomSheetDialogFragment() {

    private lateinit var viewRoot: View
    private lateinit var bottomSheetAdapter: BtnChapterAdapter
    private lateinit var activityContext: Activity
    private lateinit var rvList: RecyclerView

    interface OnItemSelectedListener {
        fun onItemSelected(item: String)
    }

    private fun init() {
        setAdapter()
    }

    private fun setAdapter() {
        rvList = viewRoot.findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(activityContext)
        val list = listOf("Download this Chapter", "Download All Chapter")
        bottomSheetAdapter =
            BtnChapterAdapter(activityContext,
                list, { selectedItem ->
                    listener?.onItemSelected(selectedItem)
                    // Close the sheet shortly after the selection is reported
                    // The listener runs before this delay starts, so any work it does happens
                    // while the sheet is still showing. A download opens its viewer, so the app
                    // may have saved its state by then, and the sheet closes without a state
                    // check; the delay is cancelled if the sheet is destroyed first.
                    lifecycleScope.launch {
                        delay(300)
                        dismissAllowingStateLoss()
                    }

                })

        rvList.adapter = bottomSheetAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the framework recreates has lost its caller's listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be set before init(), because setAdapter() reads activityContext and would throw on
        // an uninitialized lateinit.
        activityContext = requireActivity()
        // attachToRoot is false because the returned view is attached by the fragment itself.
        viewRoot = inflater.inflate(R.layout.fragment_chapter_btm_sheet, container, false)
        init()
        return viewRoot
    }
}
