/*
 * Shows one text-only row per style label and highlights a single tapped row by swapping the row's
 * background drawable. selectedPosition starts at -1, so no row is highlighted until a tap. A tap
 * stores the row's index and rebinds every row so the previous one reverts. It then passes the
 * index to the listener.
 */
package com.melneren.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class MusicStyleAdapter(
    private val text: List<String>, private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<MusicStyleAdapter.ViewHolder>() {

    private var selectedPosition: Int = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_music_style, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtStyle.text = text[position]
        // Both branches set a background because recycled holders keep the last drawable they were
        // given.
        if (selectedPosition == position) {
            holder.llStyle.setBackgroundResource(R.drawable.bg_music_style_selected)
        } else {
            holder.llStyle.setBackgroundResource(R.drawable.bg_music_style_unselected)
        }

        holder.llStyle.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            recyclerViewClickListener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return text.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llStyle: LinearLayoutCompat = itemView.findViewById(R.id.llStyle)
        val txtStyle: AppCompatTextView = itemView.findViewById(R.id.txtStyle)
    }

}
