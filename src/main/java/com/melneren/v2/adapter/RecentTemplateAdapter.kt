/*
 * Shows at most the first three template names, each under one of three template icons picked by
 * its position, with the "_AI_Legal.docx" text removed from the name. A tap on a row passes that
 * row's adapter position to the RecyclerViewClickListener, so the caller maps the index back to
 * its own list.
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

class RecentTemplateAdapter(private val template: List<String>, private val recyclerViewClickListener: RecyclerViewClickListener) : RecyclerView.Adapter<RecentTemplateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_recent_templates, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Icons rotate every three rows; for example, position 4 gives 4 % 3 = 1, which shows
        // ic_template_2.
        when (position % 3) {
            0 -> holder.imgTemplate.setImageResource(R.drawable.ic_template_1)
            1 -> holder.imgTemplate.setImageResource(R.drawable.ic_template_2)
            2 -> holder.imgTemplate.setImageResource(R.drawable.ic_template_3)
        }
        // replace removes every occurrence of the text, and a name without it is shown unchanged.
        holder.txtTemplate.text = template[position].replace("_AI_Legal.docx", "")
        // The listener receives the position captured when this row was bound.
        holder.llItem.setOnClickListener { recyclerViewClickListener.onClick(position) }
    }

    // Shows at most three recent templates.
    override fun getItemCount(): Int {
        // With five names, only indices 0 to 2 are bound; an empty list gives no rows.
        if (template.size <= 3) {
            return template.size
        } else {
            return 3
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgTemplate: AppCompatImageView = itemView.findViewById(R.id.imgTemplate)
        val llItem: LinearLayoutCompat = itemView.findViewById(R.id.llItem)
        val txtTemplate: AppCompatTextView = itemView.findViewById(R.id.txtTemplate)
    }
}
