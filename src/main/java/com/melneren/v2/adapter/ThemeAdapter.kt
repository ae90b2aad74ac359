/*
 * Shows a list of selectable theme cards built from six parallel lists, where one position indexes
 * the description, image, card colour, title colour and font of the same card. The only state is
 * selectedPosition. Each bind compares the row with it to pick the selected or unselected look. A
 * tap on a card stores the new position, rebinds every row and then reports the position to the
 * listener, so the listener runs after the highlight has moved.
 */
package com.melneren.v2.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.v2.listener.RecyclerViewClickListener

class ThemeAdapter(
    private val description: List<String>,
    private val image: List<Int>,
    private val cardColor: List<String>,
    private val themeTitleColor: List<String>,
    private val fontResId: List<Int>,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<ThemeAdapter.ViewHolder>() {

    /**
     * Index of the highlighted card. It starts at 0, so the first card shows as selected before
     * any tap, and only the click handler changes it.
     */
    private var selectedPosition: Int = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cvTheme: CardView = itemView.findViewById(R.id.cvTheme)
        val cvInner: CardView = itemView.findViewById(R.id.cvInner)
        val imgTheme: AppCompatImageView = itemView.findViewById(R.id.imgTheme)
        val txtTitle: AppCompatTextView = itemView.findViewById(R.id.txtTitle)
        val imgSelected: AppCompatImageView = itemView.findViewById(R.id.imgSelected)
        val txtDescription: AppCompatTextView = itemView.findViewById(R.id.txtDescription)
        val llParent: LinearLayoutCompat = itemView.findViewById(R.id.llParent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_theme, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtDescription.text = description[position]
        holder.imgTheme.setImageResource(image[position])
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // colour entry must be a valid colour string such as "#FF0000".
        holder.txtTitle.setTextColor(Color.parseColor(themeTitleColor[position]))
        holder.cvInner.setCardBackgroundColor(Color.parseColor(cardColor[position]))
        val layoutParams = holder.txtTitle.layoutParams as ViewGroup.MarginLayoutParams
        // The margins are raw pixel values and are written into the view's existing params. Only
        // positions 0 to 3 set them; any other position leaves the params as they already were on
        // that view.
        when (position) {
            0 -> {
                layoutParams.setMargins(5, 5, 5, 5)
            }

            1 -> {
                layoutParams.setMargins(5, 15, 5, 15)
            }


            2 -> {
                layoutParams.setMargins(5, 15, 5, 15)
            }

            3 -> {
                layoutParams.setMargins(5, 11, 5, 11)
            }
        }
        val layoutParams1 = holder.txtDescription.layoutParams as ViewGroup.MarginLayoutParams
        when (position) {
            0 -> {
                layoutParams1.setMargins(0, 5, 5, 0)
            }

            1 -> {
                layoutParams1.setMargins(0, 15, 5, 0)
            }


            2 -> {
                layoutParams1.setMargins(0, 15, 5, 0)
            }

            3 -> {
                layoutParams1.setMargins(0, 11, 5, 0)
            }
        }
        // The title and the description take the same font, loaded from the resource id at this
        // position.
        val font: Typeface? = ResourcesCompat.getFont(holder.itemView.context, fontResId[position])
        holder.txtTitle.setTypeface(font)
        holder.txtDescription.setTypeface(font)
        // Both branches use the same 10-pixel padding, so only the check mark and the background
        // drawable differ between the selected and unselected card.
        if (selectedPosition == position) {
            holder.imgSelected.visibility = View.VISIBLE
            holder.llParent.setBackgroundResource(R.drawable.bg_theme_selected)
            holder.llParent.setPadding(10, 10, 10, 10)
        } else {
            holder.imgSelected.visibility = View.GONE
            holder.llParent.setBackgroundResource(R.drawable.bg_theme_unselected)
            holder.llParent.setPadding(10, 10, 10, 10)
        }
        // The lambda captures the position bound here. notifyDataSetChanged rebinds every row, so
        // the card that was selected before switches back to the unselected background.
        holder.cvTheme.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            recyclerViewClickListener.onClick(position)
        }
    }

    /**
     * The count comes from the image list. Every other list is read at the same positions, so each
     * must be at least this long or binding throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int {
        return image.size
    }


}
