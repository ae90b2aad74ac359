/*
 * Shows one row per label, each with the icon at the same index in the image list, and keeps a
 * single tapped row highlighted. onCreateViewHolder inflates a row and ViewHolder caches its three
 * views. onBindViewHolder fills them and picks the selected or unselected styling from
 * selectedPosition. A tap stores the row's index, redraws every row, then reports the index to the
 * listener.
 */
package com.melneren.v2.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class MediaAdapter(
    private val text: List<String>,
    private val image: List<Int>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    /**
     * -1 matches no row index, so nothing is highlighted until the first tap.
     */
    private var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_medi, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // text and image are paired by index and getItemCount counts text, so image needs at least
        // as many entries as text or this lookup throws.
        holder.txtMedia.text = text[position]
        holder.imgMedia.setImageResource(image[position])
        if (selectedPosition == position) {
            holder.imgMedia.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            holder.txtMedia.setTextColor(Color.parseColor("#ffffff"))
            holder.llMedia.setBackgroundResource(R.drawable.bg_select_media)
        } else {
            holder.imgMedia.setColorFilter(Color.parseColor("#7D7C7C"), PorterDuff.Mode.SRC_IN)
            holder.txtMedia.setTextColor(Color.parseColor("#7D7C7C"))
            holder.llMedia.setBackgroundResource(R.drawable.bg_unselect_media)
        }

        // notifyDataSetChanged rebinds every row so the old highlight reverts. The listener runs
        // after selectedPosition changes, so it sees the new selection.
        holder.llMedia.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            recyclerViewClickListener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return text.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMedia: LinearLayoutCompat = itemView.findViewById(R.id.llMedia)
        val txtMedia: AppCompatTextView = itemView.findViewById(R.id.txtMedia)
        val imgMedia: AppCompatImageView = itemView.findViewById(R.id.imgMedia)
    }

}
