/*
 * Shows a list of question strings as tappable rows and passes a tap to the
 * RecyclerViewClickListener as that row's index. onCreateViewHolder inflates a row, the ViewHolder
 * finds its views once, and onBindViewHolder fills in the text, sets the click and hides the
 * divider on the last row.
 */
package com.melneren.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class AskAboutAdapter(
    private val listQuestion: List<String>,
  private val recyclerViewClickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<AskAboutAdapter.ViewHolder>() {

    public inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtHistory: AppCompatTextView
        val llItem: LinearLayoutCompat
        val vLine: View
        init {
            txtHistory = itemView.findViewById(R.id.txtHistory)
            llItem= itemView.findViewById(R.id.llItem)
            vLine= itemView.findViewById(R.id.vLine)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the custom layout

        val contactView = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_adapter_ask_about, parent, false)

        // Return a new holder instance
        return ViewHolder(contactView)
    }

    /**
     * The click lambda keeps the position from bind time, so the listener gets the index the row
     * had when it was last bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtHistory.text=listQuestion[position]
        holder.llItem.setOnClickListener {
            recyclerViewClickListener.onClick(position)
        }
        // Both branches set visibility because holders are recycled. With three questions only
        // index 2 hides its divider, and a holder reused for index 0 must get it back.
        if (position==listQuestion.size-1){
            holder.vLine.visibility=View.GONE
        } else {
            holder.vLine.visibility=View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return listQuestion.size
    }
}
