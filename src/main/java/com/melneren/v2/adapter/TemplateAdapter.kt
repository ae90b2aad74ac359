/*
 * Shows every template name with no cap, each under one of three rotating template icons, and with
 * the "_AI_Legal.docx" text removed. A tap passes the row position to the
 * RecyclerViewClickListener.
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

class TemplateAdapter(private val template: List<String>, private val recyclerViewClickListener: RecyclerViewClickListener) : RecyclerView.Adapter<TemplateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_templates, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Icons repeat every three rows; for example, position 5 gives 5 % 3 = 2, which shows
        // ic_template_3.
        when (position % 3) {
            0 -> holder.imgTemplate.setImageResource(R.drawable.ic_template_1)
            1 -> holder.imgTemplate.setImageResource(R.drawable.ic_template_2)
            2 -> holder.imgTemplate.setImageResource(R.drawable.ic_template_3)
        }
        // replace strips every occurrence of the text; names without it stay unchanged.
        holder.txtTemplate.text = template[position].replace("_AI_Legal.docx", "")
        holder.llItem.setOnClickListener { recyclerViewClickListener.onClick(position) }
    }

    override fun getItemCount(): Int {
        // Each name in the list gets one row, and an empty list shows none.
        return template.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgTemplate: AppCompatImageView = itemView.findViewById(R.id.imgTemplate)
        val llItem: LinearLayoutCompat = itemView.findViewById(R.id.llItem)
        val txtTemplate: AppCompatTextView = itemView.findViewById(R.id.txtTemplate)
    }
}
