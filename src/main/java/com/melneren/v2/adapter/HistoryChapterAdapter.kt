/*
 * Shows one session's chapters as a numbered list and reports taps by their index within that
 * list. Numbers come from the row position, so they follow whatever order the caller passes rather
 * than chapterNo.
 */
package com.melneren.v2.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.database.model.ChapterDetails
import com.v2.listener.RecyclerViewClickListener

class HistoryChapterAdapter(
    private val listChapter: List<ChapterDetails>,
    sessionId: Long?,
    private val recyclerViewClickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<HistoryChapterAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llChapter: LinearLayoutCompat = itemView.findViewById(R.id.llChapter)
        val txtChapterNo: AppCompatTextView = itemView.findViewById(R.id.txtChapterNo)
        val txtChapterContent: AppCompatTextView = itemView.findViewById(R.id.txtChapterContent)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_chapter_histoty, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        // Shows position + 1, so the first row reads "1" even if its chapterNo is something else.
        holder.txtChapterNo.setText((position + 1).toString())
        holder.txtChapterContent.setText(listChapter[position].chapterName)

        holder.llChapter.setOnClickListener {
            // The index passed is local to this list; a caller that needs its own row must capture
            // that itself, as HistoryAdapter does.
            recyclerViewClickListener.onClick(position)
        }

    }


    override fun getItemCount() = listChapter.size

}
