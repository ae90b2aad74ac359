/*
 * Shows option strings in a RecyclerView with one selected row, highlights that row and reports
 * its text through onItemClicked. selectedPosition holds the only selection state. A tap stores
 * the new index and rebinds the old and new rows, and onBindViewHolder compares each position with
 * it to pick the selected or unselected colors. For the "paragraph" list, users who are not
 * premium see a premium marker on the later rows.
 */
package com.melneren.v2.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.sharedPref.SharedPref

class BottomSheetAdapter(
private val activity: Activity,
private val itemList: List<String>,
private val dropDownName: String,
private val onItemClicked: (String) -> Unit
) : RecyclerView.Adapter<BottomSheetAdapter.ViewHolder>() {

    /**
     * Index of the highlighted row. It starts as RecyclerView.NO_POSITION, so no row is
     * highlighted until the first tap.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtItems: AppCompatTextView = itemView.findViewById(R.id.txtItems)
        val rlDropDown : RelativeLayout = itemView.findViewById(R.id.rlDropDown)
        val imgPremium:AppCompatImageView=itemView.findViewById(R.id.imgPremium)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_bottom_sheet, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
       // When the list is "paragraph" and the user is not premium, index 4 hides the marker and
       // index 5 shows it. The premium state is read from SharedPref on every bind.
       if(dropDownName=="paragraph" && !SharedPref(activity).isPremium()){
           if (position>=5){
               holder.imgPremium.visibility=View.VISIBLE
           }
           else{
               holder.imgPremium.visibility=View.GONE
           }
       }
        holder.txtItems.text = itemList[position]
        // Both color pairs are set explicitly because a recycled holder may still show the colors
        // from its last binding.
        if (selectedPosition == position) {
            holder.rlDropDown.setBackgroundColor(
                ContextCompat.getColor(
                    holder.rlDropDown.context,
                    R.color.btm_sheet_selected_background
                )
            )
            holder.txtItems.setTextColor(
                ContextCompat.getColor(
                    holder.rlDropDown.context,
                    R.color.btm_sheet_selected_text
                )
            )
        } else {
            holder.rlDropDown.setBackgroundColor(
                ContextCompat.getColor(
                    holder.rlDropDown.context,
                    R.color.btm_sheet_unselected_background
                )
            )
            holder.txtItems.setTextColor(
                ContextCompat.getColor(
                    holder.rlDropDown.context,
                    R.color.btm_sheet_unselected_text
                )
            )
        }
        holder.rlDropDown.setOnClickListener {
            // Keeping the old index lets both the previously highlighted row and the tapped row
            // rebind, so only those two change color. The callback receives the item text, not its
            // index.
            val previous = selectedPosition
            selectedPosition = position
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            onItemClicked(itemList[position])
        }
    }

    override fun getItemCount(): Int = itemList.size
}
