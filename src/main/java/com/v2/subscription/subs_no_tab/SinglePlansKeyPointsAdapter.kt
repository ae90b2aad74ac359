/*
 * Shows a list of plan key-point strings in a RecyclerView, with one row inflated from
 * adapter_single_plan_key_points for each string. The ViewHolder finds the row's text and image
 * views once, when the row is created. Binding then only sets the text from the list entry at that
 * position.
 */
package com.v2.subscription.subs_no_tab

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_cmn_android_v2.R

class SinglePlansKeyPointsAdapter(
    private val activity: Activity,
    private val keyPoints: List<String>, private val listImage: List<Int>
) : RecyclerView.Adapter<SinglePlansKeyPointsAdapter.ViewHolder>() {

    /**
     * Holds the row's child views so that binding does not call findViewById each time a row is
     * reused.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtKeyPoint: AppCompatTextView = itemView.findViewById(R.id.txtKeyPoint)
        val imgKeyPoints: AppCompatImageView = itemView.findViewById(R.id.imgKeyPoints)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inputInflater = LayoutInflater.from(parent.context)
        val itemView = inputInflater.inflate(
            R.layout.adapter_single_plan_key_points,
            parent, false
        )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is always within 0 until keyPoints.size, because getItemCount reports that
        // size.
        val stringMessagesData = keyPoints[position]

        holder.txtKeyPoint.text = stringMessagesData

    }

    override fun getItemCount(): Int {
        return keyPoints.size
    }

}
