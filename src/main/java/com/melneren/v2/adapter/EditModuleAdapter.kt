/*
 * Shows a list of chapters as numbered rows with a name and result text, and lets one row at a
 * time switch into an inline text editor. The shared state is editingPosition: onBindViewHolder
 * dims and disables every other row while it is set, the Edit menu item sets it, and saveEdit
 * writes the edited text back into the list and clears it. Row buttons reach the static companion
 * functions through EditModuleRowClickListener and PopupMenuItemListener, which hand the holder,
 * adapter and bound position back in. Saves and export or feedback requests go out to the
 * EditModuleClickListener with a string tag. The list passed in is changed in place by adding,
 * moving and saving.
 */
package com.melneren.v2.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.adapter.listeners.EditModuleRowClickListener
import app.adapter.listeners.PopupMenuItemListener
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.EditModuleActivity
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.listener.EditModuleClickListener
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity

/**
 * heading is the MutableList the caller passed in, not a copy, so addSlide, swapItems and saveEdit
 * also change the caller's list.
 */
class EditModuleAdapter(
    private val activity: Activity,
    private val heading: MutableList<ChapterDetails>,
    private val recyclerViewClickListener: EditModuleClickListener,
) :
    RecyclerView.Adapter<EditModuleAdapter.ViewHolder>() {

    /**
     * Holds -1 when no row is being edited; any other value is the index of the single row in edit
     * mode, and every row is bound against it.
     */
    private var editingPosition: Int = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtChapterName = itemView.findViewById<AppCompatTextView>(R.id.txtChapterName)
        val btnSave = itemView.findViewById<AppCompatButton>(R.id.btnSave)
        val txtContent = itemView.findViewById<AppCompatTextView>(R.id.txtContent)
        val imgMenu = itemView.findViewById<AppCompatImageView>(R.id.imgMenu)
        val etContent = itemView.findViewById<AppCompatEditText>(R.id.etContent)
        val txtNoChapter = itemView.findViewById<AppCompatTextView>(R.id.txtNoChapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_edit_mod, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // While one row is in edit mode, every other row goes to 40% opacity and its menu icon is
        // disabled, so only one row can be edited at a time. The activity's theme button is hidden
        // on the same bind.
        val isEditing = position == editingPosition

        if (editingPosition != -1 && !isEditing) {
            holder.itemView.alpha = 0.4f
            holder.itemView.isEnabled = false
            holder.imgMenu.isEnabled = false
            (activity as EditModuleActivity).btnTheme.visibility = View.GONE
        } else {
            holder.itemView.alpha = 1f
            holder.itemView.isEnabled = true
            holder.imgMenu.isEnabled = true
        }
        // Numbering starts at 1, so position 0 shows "1. ".
        holder.txtNoChapter.text=("${position + 1}. ")
        holder.txtChapterName.text = heading[position].chapterName
        holder.txtContent.text = heading[position].chapterResult

        if (isEditing) {
            // The editor is filled from the text bound just above, so it opens with the stored
            // chapterResult.
            holder.etContent.setText(holder.txtContent.text)
            holder.etContent.visibility = View.VISIBLE
            holder.txtContent.visibility = View.GONE
            holder.btnSave.visibility = View.VISIBLE
        } else {
            holder.etContent.visibility = View.GONE
            holder.txtContent.visibility = View.VISIBLE
            holder.btnSave.visibility = View.GONE
        }

        // Listeners are replaced on every bind, so they carry the position from the latest bind
        // and not a stale one after moves or inserts.
        holder.btnSave.setOnClickListener(EditModuleRowClickListener(holder, this, position))

        holder.imgMenu.setOnClickListener(EditModuleRowClickListener(this, holder, position))
    }

    /**
     * Appends at the end and notifies only that index; with three rows the new one goes in at
     * index 3 and shows "4. ".
     */
    fun addSlide(chapterDetails: ChapterDetails) {
        heading.add(chapterDetails)
        notifyItemInserted(heading.size - 1)
    }

    override fun getItemCount(): Int {
        return heading.size
    }

    /**
     * Returns a new list, so later changes to the adapter's list do not show up in it, but the
     * ChapterDetails objects inside are the same ones the adapter edits.
     */
    fun getUpdatedList(): List<ChapterDetails> = heading.toList()

    fun openKeyboard(editText: AppCompatEditText) {
        // Focus is requested before asking the input method to show, so the keyboard attaches to
        // this field.
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun swapItems(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) return
        // Remove then insert moves the item and shifts the rows in between; moving 0 to 2 in [A,
        // B, C] gives [B, C, A], and the range rebind below covers start 0 with count 3.
        val item = heading.removeAt(fromPosition)
        heading.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
        // The moved rows are rebound in place (a payload keeps the dragged holder), so their
        // numbers and the positions their listeners act on follow the new order.
        notifyItemRangeChanged(minOf(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1, "moved")
    }

    /**
     * Each function runs inside with(owner), so it reads and writes the adapter's private fields
     * and calls its notify methods as if it were a member.
     */
    companion object {
        /**
         * Dot menu button of a row, registered through EditModuleRowClickListener.
         */
        @JvmStatic
        fun showPopupMenu(holder: ViewHolder, owner: EditModuleAdapter, position: Int, v: View): Unit = with(owner) {
            // The popup is anchored to the row's menu icon. Edit and download-all are shown and
            // input is hidden for every row.
            val popup = PopupMenu(activity, holder.imgMenu)
            popup.menuInflater.inflate(R.menu.result_dot_menu, popup.menu)

            popup.menu.findItem(R.id.iEdit).isVisible = true
            popup.menu.findItem(R.id.iInput).isVisible = false
            popup.menu.findItem(R.id.iDownloadAll).isVisible = true
            popup.setOnMenuItemClickListener(PopupMenuItemListener(this, position, holder, 1))
            popup.show()
        }

        /**
         * Save button of a row in edit mode, registered through EditModuleRowClickListener.
         */
        @JvmStatic
        fun saveEdit(holder: ViewHolder, owner: EditModuleAdapter, position: Int, v: View): Unit = with(owner) {
            // The text is taken from the editor and stored in the model at this position before
            // edit mode is cleared.
            val updatedText = holder.etContent.text.toString()
            heading[position].chapterResult = updatedText
            holder.txtContent.text = updatedText
            editingPosition = -1
            (activity as EditModuleActivity).btnTheme.visibility = View.VISIBLE
            // A full rebind is needed because the alpha and enabled state of every row depends on
            // editingPosition, not just the saved row.
            notifyDataSetChanged()
            // Reports the save with the "history" tag and the new text, after the list already
            // holds it.
            recyclerViewClickListener.onClick(position, "history", updatedText, holder.imgMenu)
        }

        /**
         * Dot menu item of a row, registered through PopupMenuItemListener.
         */
        @JvmStatic
        fun handleMenuItem(owner: EditModuleAdapter, position: Int, holder: ViewHolder, item: MenuItem): Boolean = with(owner) {
            // Handled ids return true and any other id returns false, so the popup knows whether
            // the click was consumed.
            when (item.itemId) {
                R.id.iCopy -> {
                    // Copied and shared text is the chapter name, a blank line, then the result.
                    // The !! throws if chapterResult is null.
                    Utils.copyText(
                        activity,
                        heading[position].chapterName + "\n\n" + heading[position].chapterResult!!,
                        "event_app_menu_text_copy_pressed"
                    )
                    true
                }

                R.id.iShare -> {
                    Utils.shareText(
                        activity,
                        heading[position].chapterName + "\n\n" + heading[position].chapterResult!!,
                        "event_app_menu_text_share_pressed"
                    )
                    true
                }

                R.id.iPdf -> {
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_menu_create_pdf_pressed",
                        null
                    )
                    // PDF, download-all, doc and feedback are not handled here; each is passed to
                    // the click listener with its own tag and an empty text.
                    recyclerViewClickListener.onClick(position, "pdf", "", holder.imgMenu)
                    true
                }

                R.id.iDownloadAll -> {
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_menu_download_all_pressed",
                        null
                    )
                    recyclerViewClickListener.onClick(
                        position,
                        "downloadAll",
                        "",
                        holder.imgMenu
                    )
                    true
                }

                R.id.iEdit -> {
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_menu_edit_pressed",
                        null
                    )
                    // Only premium users may edit; others get a toast and are sent to the
                    // subscription screen with "intent_value" set to "result_page".
                    if (SharedPref(activity).isPremium) {
                        // Setting the index and rebinding all rows puts this row in edit mode and
                        // dims the rest.
                        editingPosition = position
                        notifyDataSetChanged()
                        holder.etContent.visibility = View.VISIBLE
                        // Opening the keyboard is posted so it runs after the rebind and layout,
                        // when the editor is visible and can take focus.
                        holder.etContent.post { openKeyboard(holder.etContent) }
                    } else {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.buy_premium_to_edit),
                            Toast.LENGTH_LONG
                        ).show()
                        activity.startActivity(
                            Intent(activity, SubscriptionActivity::class.java).putExtra(
                                "intent_value",
                                "result_page"
                            )
                        )
                    }
                    true
                }

                R.id.iDoc -> {
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_menu_create_doc_pressed",
                        null
                    )
                    recyclerViewClickListener.onClick(position, "doc", "", holder.imgMenu)
                    true
                }

                R.id.iFeedback -> {
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_menu_feedback_pressed",
                        null
                    )
                    recyclerViewClickListener.onClick(
                        position,
                        "feedback",
                        "",
                        holder.imgMenu
                    )
                    true
                }

                else -> false
            }
        }
    }
}
