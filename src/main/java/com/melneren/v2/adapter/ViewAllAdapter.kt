/*
 * Shows category rows built from two parallel lists, with a heading and an image resource at each
 * position. A tap on a row reports its position to the listener. The adapter keeps no selection or
 * other state beyond the lists it is given.
 */
package com.melneren.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class ViewAllAdapter(
    private val heading: List<String>,
    private val image: List<Int>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<ViewAllAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llCategory: LinearLayoutCompat = itemView.findViewById(R.id.llCategory)
        val txtHeading: AppCompatTextView = itemView.findViewById(R.id.txtHeading)
        val imgCategory: AppCompatImageView = itemView.findViewById(R.id.imgCategory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_viewall_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtHeading.text = heading[position]
        holder.imgCategory.setImageResource(image[position])
        // The position captured when the row is bound is the one passed to the listener when the
        // row is tapped.
        holder.llCategory.setOnClickListener {
            recyclerViewClickListener.onClick(position)
        }
    }

    /**
     * The count comes from heading. The image list is read at the same positions, so it must be at
     * least as long or binding throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int {
        return heading.size
    }
}
