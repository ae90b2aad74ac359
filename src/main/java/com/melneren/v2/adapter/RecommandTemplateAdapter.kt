/*
 * Shows one image row for each drawable resource id in templateImage, in list order. Item count
 * equals the list size, and a tap passes the row position to the RecyclerViewClickListener.
 */
package com.melneren.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class RecommandTemplateAdapter(
    private val templateImage: List<Int>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<RecommandTemplateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_recommand_templates, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each list entry is a drawable resource id, passed straight to setImageResource.
        holder.imgTemplate.setImageResource(templateImage[position])

        // Only the index is reported, so the caller must read templateImage, or a list in the same
        // order, to know which image was tapped.
        holder.llItem.setOnClickListener { recyclerViewClickListener.onClick(position) }
    }

    override fun getItemCount(): Int {
        return templateImage.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgTemplate: AppCompatImageView = itemView.findViewById(R.id.imgTemplate)
        val llItem: LinearLayoutCompat = itemView.findViewById(R.id.llItem)
    }
}
