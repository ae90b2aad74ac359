/*
 * Shows chapter labels as button-like rows in a RecyclerView with one selected entry and passes
 * the tapped label to onItemClicked. selectedPosition holds the selection. Each bind swaps the
 * row's background drawable and text color depending on whether its position matches. A tap
 * updates that index and rebinds the old and new rows.
 */
package com.melneren.v2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R

class BtnChapterAdapter(
private val activity: Activity,
private val itemList: List<String>,
private val onItemClicked: (String) -> Unit
) : RecyclerView.Adapter<BtnChapterAdapter.ViewHolder>() {
  
      private var selectedPosition = RecyclerView.NO_POSITION
  
      /**
       * Declared as a nested class, not an inner one, so the holder keeps no reference to the
       * adapter.
       */
      class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
          val txtButton: AppCompatTextView = itemView.findViewById(R.id.txtButton)
          val rlButton : RelativeLayout = itemView.findViewById(R.id.rlButton)
      }
  
      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
          val view =
              LayoutInflater.from(parent.context).inflate(R.layout.adapter_chapter_btm_sheet, parent, false)
          return ViewHolder(view)
      }
  
      override fun onBindViewHolder(holder: ViewHolder, position: Int) {
          holder.txtButton.text = itemList[position]
          // Both branches set the drawable and the color because recycled holders may carry the
          // other state from an earlier binding.
          if (selectedPosition == position) {
              holder.rlButton.setBackgroundResource(R.drawable.bg_btm_sheet_btn_select)
              holder.txtButton.setTextColor(
                  ContextCompat.getColor(
                      holder.rlButton.context,
                      R.color.colorPrimary
                  )
              )
          } else {
              holder.rlButton.setBackgroundResource(R.drawable.bg_btm_sheet_btn_unselect)
              holder.txtButton.setTextColor(
                  ContextCompat.getColor(
                      holder.rlButton.context,
                      R.color.white
                  )
              )
          }
          holder.rlButton.setOnClickListener {
              // The position here is the one captured at bind time. The old selection is saved
              // first so its row can be redrawn unselected.
              val previous = selectedPosition
              selectedPosition = position
              notifyItemChanged(previous)
              notifyItemChanged(selectedPosition)
              onItemClicked(itemList[position])
          }
      }
  
      override fun getItemCount(): Int = itemList.size
  }
