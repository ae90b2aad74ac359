/*
 * Shows outline entries, each built from the same index in three parallel lists: title,
 * description and icon. One entry is marked selected through a check icon and background.
 * Selection starts at index 1, so the second row is marked before any tap. A tap rebinds only the
 * previous and new rows, then tells the OnAcademicOutlineSelectedListener which index was chosen.
 */
package com.melneren.v2.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R

class OutlineAdapter(
    private val listOutline: List<String>,
    private val listOutlineDescription: List<String>,
    private val listOutlineImage: List<Int>,
    private val listener: OnAcademicOutlineSelectedListener
) : RecyclerView.Adapter<OutlineAdapter.ViewHolder>() {

    private var selectedPosition = 1


    /**
     * Receives the tapped row index after the highlight has moved.
     */
    interface OnAcademicOutlineSelectedListener {
        fun onOutlineSelected(position: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_outline, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {


        // listOutlineDescription and listOutlineImage are read at the same index, so each needs at
        // least listOutline.size entries.
        holder.txtOutline.text = listOutline[position]
        holder.txtOutlineDesc.text = listOutlineDescription[position]

        holder.imgOutline.setImageResource(listOutlineImage[position])


        if (selectedPosition == position) {
            holder.imgOutlineSelect.setImageResource(R.drawable.ic_outline_select)
            holder.llOutline.setBackgroundResource(R.drawable.bg_outline_select)
        } else {
            holder.imgOutlineSelect.setImageResource(R.drawable.ic_outline_unselct)
            holder.llOutline.setBackgroundResource(R.drawable.bg_outline_unselect)
        }

        // For example, with row 1 selected, tapping row 3 sets previousSelection to 1 and
        // selectedPosition to 3, and only rows 1 and 3 are rebound. Tapping row 1 again just
        // rebinds that row twice.
        holder.llOutline.setOnClickListener {
            val previousSelection = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousSelection)
            notifyItemChanged(selectedPosition)
            listener.onOutlineSelected(position)
        }

    }

    override fun getItemCount(): Int {
        return listOutline.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtOutline: AppCompatTextView = itemView.findViewById(R.id.txtOutline)
        val txtOutlineDesc: AppCompatTextView = itemView.findViewById(R.id.txtOutlineDesc)
        val imgOutlineSelect: AppCompatImageView = itemView.findViewById(R.id.imgOutlineSelect)
        val imgOutline: AppCompatImageView = itemView.findViewById(R.id.imgOutline)
        val llOutline: LinearLayoutCompat = itemView.findViewById(R.id.llOutline)

    }

}
