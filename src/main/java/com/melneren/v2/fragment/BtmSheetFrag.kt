/*
 * A bottom sheet lists strings in a RecyclerView and passes the tapped item, with the dropdown
 * name, to an optional listener. onCreateView stores the host activity and inflates the layout
 * before init builds the adapter, which uses both. After a selection the sheet closes itself after
 * a short delay.
 */
package com.melneren.v2.fragment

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
import com.melneren.v2.adapter.BottomSheetAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtmSheetFrag(private val list: List<String> = emptyList(), private val dropDownName: String = "") : BottomSheetDialogFragment() {

    private lateinit var bottomSheetAdapter: BottomSheetAdapter
    private lateinit var rootView: View
    private lateinit var rvList: RecyclerView
    private lateinit var attachedActivity: Activity
    var listener: OnItemSelectedListener? = null

    /**
     * The JVM name differs because the public listener property already generates a Java setter
     * with this same signature.
     */
    @JvmName("setItemSelectedListener")
    fun setListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    private fun init() {
        setAdapter()
    }

    private fun setAdapter() {
        rvList = rootView.findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(attachedActivity)
        bottomSheetAdapter = BottomSheetAdapter(attachedActivity, list, dropDownName) {
                selectedItem ->
            // Handle the selected item here
            listener?.onItemSelected(selectedItem, dropDownName)
            // Close the bottom sheet after selecting the item
            lifecycleScope.launch {
                // The 200 ms pause lets the selection show before closing.
                delay(200)
                // Plain dismiss is used only while attached and before state is saved, since its
                // transaction commit would otherwise throw; the check on isAdded also keeps
                // parentFragmentManager from being read when detached.
                if(isAdded && !parentFragmentManager.isStateSaved){
                    dismiss()
                }else{
                    dismissAllowingStateLoss()
                }
            }

        }
        rvList.adapter = bottomSheetAdapter
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: String, dropDownName:String)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the framework recreates has lost its items and listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // This must be set before init, because setAdapter reads it for the layout manager and
        // adapter.
        attachedActivity = requireActivity()
        rootView = inflater.inflate(R.layout.fragment_btm_sheet, container, false)
        init()


        return  rootView
    }
}
