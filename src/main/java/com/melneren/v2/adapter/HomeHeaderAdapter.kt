/*
 * Builds a row for each heading, showing its text and the image at the same index, and reports
 * taps by position to the listener. heading, image and backgroundColor are read in parallel by
 * position, and the row count comes from heading. So image must be at least as long as heading,
 * and backgroundColor too in the apps that read it.
 */
package com.melneren.v2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class HomeHeaderAdapter(
    private val activity: Activity,
    private val heading: List<String>,
    private val image: List<Int>,
    private val backgroundColor: List<Int>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<HomeHeaderAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cvHeader: LinearLayoutCompat = itemView.findViewById(R.id.cvHeader)
        val txtHeading: AppCompatTextView = itemView.findViewById(R.id.txtHeading)
        val imgHeader: AppCompatImageView = itemView.findViewById(R.id.imgHeader)


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_header, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.txtHeading.setText(heading[position])
        // Only the AI Lyrics and AI Paragraph apps take a per-row background; in every other app
        // backgroundColor is not read and the layout's own background stays.
        if (activity.getString(R.string.app_name) == "AI Lyrics" || activity.getString(R.string.app_name) == "AI Paragraph"){
            holder.cvHeader.setBackgroundResource(backgroundColor[position])
        }
        holder.imgHeader.setImageResource(image[position])


        holder.cvHeader.setOnClickListener {
            recyclerViewClickListener.onClick(position)
        }

    }


    override fun getItemCount() = heading.size


}
