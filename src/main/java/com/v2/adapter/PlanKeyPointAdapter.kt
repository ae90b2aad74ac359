/*
 * Lists plan feature points in a RecyclerView. Each point is marked with a tick while it falls
 * within the first lockAfter entries, and with a lock after that. The list and the cutoff are
 * fixed at construction.
 */
package com.v2.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_cmn_android_v2.R

class PlanKeyPointAdapter(private val points:List<String>, private val lockAfter:Int): RecyclerView.Adapter<PlanKeyPointAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtKeypoint:AppCompatTextView = itemView.findViewById(R.id.txtKeypoint)
        val imgUnlock:AppCompatImageView = itemView.findViewById(R.id.imgUnlock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanKeyPointAdapter.ViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.adapter_plan_keypoint,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlanKeyPointAdapter.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.txtKeypoint.text = points[position]
        // The position is converted to a 1-based count before comparing. With a lockAfter of 3,
        // rows 0 to 2 get ticks and row 3 onward get locks. A lockAfter of 0 or less locks every
        // row, and a value at or above the list size locks none.
        if(position+1>lockAfter){
            holder.imgUnlock.setImageResource(R.drawable.ic_lock)
        }else{
            holder.imgUnlock.setImageResource(R.drawable.ic_tick)
        }
    }

    override fun getItemCount(): Int {
        return points.size
    }
}
