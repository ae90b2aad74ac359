/*
 * Lists story length options as rows that pair length[i] with type[i]. One row is highlighted as
 * selected, and a pro badge is hidden on row 0 and on every row when the stored product id
 * contains "advance". selectedPosition starts at 0, so the first row is highlighted before any
 * tap. Only advance users can move the highlight, and that redraws every row. Every tap reaches
 * the listener whatever the product.
 */
package com.melneren.v2.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener
import com.v2.sharedPref.SharedPref

class StoryLengthAdapter(
    private val activity: Activity,
    private val length: List<String>,
    private val type: List<String>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<StoryLengthAdapter.ViewHolder>() {
    /**
     * Index of the highlighted row; it changes only in the click handler below.
     */
    private var selectedPosition = 0
    /**
     * Product id is read on each bind and each tap, so a stored change applies at the next bind or
     * tap.
     */
    private val sharedPref: SharedPref = SharedPref(activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_story_length, parent, false)
        return ViewHolder(v)
    }

    /**
     * The lint suppression covers using the bound position inside the click listener.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.txtLengthWords.text = length[position]

        // type must have at least as many entries as length, because the item count comes from
        // length alone.
        holder.textLengthType.text = type[position]
        // Row 0 hides its badge whatever the product.
        if (position == 0) {
            holder.imgPro.setVisibility(View.GONE)
        }

        // Advance products hide the badge on every row.
        if (sharedPref.productID().contains("advance")) {
            holder.imgPro.setVisibility(View.GONE)
        }

        // Both branches set the colours and the background, so a recycled view never keeps another
        // row's highlight.
        if (selectedPosition == position) {
            holder.textLengthType.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.story_length_select_length_type
                )
            )
            holder.txtLengthWords.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.story_length_select_length_word
                )
            )
            holder.llStoryLength.setBackgroundResource(R.drawable.bg_story_selected)
        } else {
            holder.textLengthType.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.story_length_unselect_length_type
                )
            )
            holder.txtLengthWords.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.story_length_unselect_length_word
                )
            )
            holder.llStoryLength.setBackgroundResource(R.drawable.bg_story_unselected)
        }

        holder.llStoryLength.setOnClickListener(View.OnClickListener {
            // Only the "advance" product may change the selected length.
            if (sharedPref.productID().contains("advance")) {
                selectedPosition = position
                // Rebinding every row also clears the highlight on the row that was selected
                // before.
                notifyDataSetChanged()
            }
            // Runs even when the selection did not change, so the listener handles taps from
            // non-advance users.
            recyclerViewClickListener.onClick(position)
        })
    }

    override fun getItemCount(): Int {
        return length.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtLengthWords: AppCompatTextView = itemView.findViewById(R.id.txtLengthWords)
        val textLengthType: AppCompatTextView = itemView.findViewById(R.id.textLengthType)
        val imgPro: AppCompatImageView = itemView.findViewById(R.id.imgPro)
        val llStoryLength: LinearLayoutCompat = itemView.findViewById(R.id.llStoryLength)
    }
}
