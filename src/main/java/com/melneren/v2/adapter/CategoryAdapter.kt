/*
 * Shows a list of category rows, each pairing a heading with a drawable at the same index, and
 * reports taps by position. onBindViewHolder reads both parallel lists, and the shared listener
 * receives only the row index, so the caller must map that index back to its own data.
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

class CategoryAdapter(
    private val heading: List<String>,
    private val image: List<Int>,
    private val recyclerViewClickListener: RecyclerViewClickListener,
) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llCategory: LinearLayoutCompat = itemView.findViewById(R.id.llCategory)
        val txtHeading: AppCompatTextView = itemView.findViewById(R.id.txtHeading)
        val imgCategory: AppCompatImageView = itemView.findViewById(R.id.imgCategory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val contactView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_category, parent, false)

        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtHeading.text = heading[position]
        // image is indexed with the same position as heading, so it needs at least as many entries
        // as heading; getItemCount counts only heading.
        holder.imgCategory.setImageResource(image[position])
        holder.llCategory.setOnClickListener {
            recyclerViewClickListener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return heading.size
    }
}
