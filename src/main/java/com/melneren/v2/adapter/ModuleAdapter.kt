/*
 * Lists the chapters in heading as numbered rows and passes a tapped row's index to the listener.
 * It keeps no selection state, so rows look the same before and after a tap.
 */
package com.melneren.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.database.model.ChapterDetails
import com.v2.listener.RecyclerViewClickListener

class ModuleAdapter(val heading: MutableList<ChapterDetails>, private val recyclerViewClickListener: RecyclerViewClickListener) :
    RecyclerView.Adapter<ModuleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_module, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbering is one-based: position 0 shows "1. " and position 4 shows "5. ".
        holder.txtNoChapter.text = "${position + 1}. "
        holder.txtChapterName.text = heading[position].chapterName
        // The listener gets the position this holder was last bound at, which indexes heading.
        holder.llModule.setOnClickListener {
            recyclerViewClickListener.onClick(position)
        }
    }

    /**
     * heading is a public MutableList, so the count follows its current size.
     */
    override fun getItemCount(): Int {
        return heading.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llModule: LinearLayoutCompat = itemView.findViewById(R.id.llModule)
        val txtNoChapter: AppCompatTextView = itemView.findViewById(R.id.txtNoChapter)
        val txtChapterName: AppCompatTextView = itemView.findViewById(R.id.txtChapterName)
    }

}
