/*
 * Lists key point strings one per row, and numbers the rows only when the app's name resource
 * equals one particular value. The activity is used just to read that string resource.
 */
package com.melneren.v2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R

internal class ONBKeyPointsAdapter(private val keyPoints: List<String>, private val activity: Activity) : RecyclerView.Adapter<ONBKeyPointsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_key_points, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtKeyPoint.text = keyPoints[position]

        // This is read on every bind, but the result is the same for all rows, so either every row
        // is numbered or none is.
        val appName = activity.getString(R.string.app_name)

        // Set text based on the app name
        if (appName == "AI Academic") {
            // For example, position 2 shows "3. ". When the name does not match, txtID keeps
            // whatever the layout gives it.
            holder.txtID.text = "${position + 1}. "
        }

    }

    override fun getItemCount(): Int {
        return keyPoints.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtKeyPoint: AppCompatTextView = itemView.findViewById(R.id.txtKeyPoint)
        val txtID: AppCompatTextView = itemView.findViewById(R.id.txtID)

    }

}
