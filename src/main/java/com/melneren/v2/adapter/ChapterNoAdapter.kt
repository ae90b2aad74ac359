/*
 * Lists numbered chapter buttons with exactly one highlighted as selected, and reports the tapped
 * chapter's zero-based index. The selection lives in selectedPosition, which the bind step reads
 * to choose between selected and unselected styling; a tap updates it, rebinds every row and then
 * calls the listener.
 */
package com.melneren.v2.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class ChapterNoAdapter(
    private val activity: Activity,
    private val chapterSize: Int,
    private val recyclerViewClickListener: RecyclerViewClickListener,
) : RecyclerView.Adapter<ChapterNoAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first chapter shows as selected before any tap; there is no state in
     * which no chapter is selected.
     */
    private var selectedPosition = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cvChapter: LinearLayoutCompat = itemView.findViewById(R.id.cvChapter)

        val txtChapter: AppCompatTextView = itemView.findViewById(R.id.txtChapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val contactView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_chapter_no, parent, false)

        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Labels are one-based: with chapterSize 3 the rows read Chapter 1, Chapter 2 and Chapter
        // 3, while their positions are 0 to 2.
        holder.txtChapter.setText("Chapter " + (position + 1))
        if (selectedPosition == position) {
            holder.cvChapter.setBackgroundResource(R.drawable.bg_chapter_no_select)
            holder.txtChapter
                .setTextColor(ContextCompat.getColor(activity, R.color.chapter_no_selected_text))
        } else {
            holder.txtChapter
                .setTextColor(ContextCompat.getColor(activity, R.color.chapter_no_unselected_text))
            holder.cvChapter.setBackgroundResource(R.drawable.bg_chapter_no_unselect)
        }
        holder.cvChapter.setOnClickListener {
            selectedPosition = position
            // Rebinding all rows is what clears the old highlight, because only the bind step sets
            // the styling.
            notifyDataSetChanged()
            recyclerViewClickListener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return chapterSize
    }
}
