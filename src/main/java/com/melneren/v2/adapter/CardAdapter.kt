/*
 * Renders a list of result cards from parallel title, content and image lists, and styles each
 * card by a theme index. The adapter writes into the mutable lists it is given, so the caller's
 * list objects see every edit. Taps on a card's dot icon open a popup menu through
 * PopupMenuItemListener, which calls back into handleDotMenuItem. The Edit item sets
 * editingPosition and rebinds every card; saving then goes through CardClickListener to
 * onSaveEdit. updateContentAt and updateImageAt let outside code replace one card's data, and
 * updateContentAt also marks that card to replay the typing effect on its next bind.
 */
package com.melneren.v2.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import app.adapter.listeners.CardClickListener
import app.adapter.listeners.PopupMenuItemListener
import com.ai.app.lib_main_android_v2.R
import com.airbnb.lottie.LottieAnimationView
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.EditModuleClickListener
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity

import java.io.File

/**
 * title, content and images are read by the same position, and getItemCount uses only title.size,
 * so the three lists must stay the same length. fontResId and fontResBold are indexed by themePos,
 * so each needs an entry at that index.
 */
class CardAdapter(
    private val fromHistory: Boolean,
    private val activity: Activity,
    private val themePos: Int,
    private val title: MutableList<String>,
    private val content: MutableList<String>,
    private val images: MutableList<String>,
    private val fontResId: List<Int>,
    private val fontResBold: List<Int>,
    private val recyclerViewClickListener: EditModuleClickListener
) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {

    /**
     * Holds the index of the one card in edit mode, or -1 when no card is being edited; only one
     * card can be edited at a time.
     */
    private var editingPosition = -1
    /**
     * Holds one typing-animation flag per card. The list is sized from title.size once, at
     * construction, and starts all false, so cards bound for the first time show their text
     * without animating.
     */
    private val typing = MutableList(title.size) { false }

    /**
     * Holds every child view a bind touches, looked up once per inflated row rather than on each
     * bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: AppCompatTextView = itemView.findViewById(R.id.txtTitle)
        val flMain: FrameLayout = itemView.findViewById(R.id.flMain)
        val imgPexel: AppCompatImageView = itemView.findViewById(R.id.imgPexel)
        val txtContent: AppCompatTextView = itemView.findViewById(R.id.txtContent)
        val llCard: LinearLayoutCompat = itemView.findViewById(R.id.llCard)
        val imgDotHeader: AppCompatImageView = itemView.findViewById(R.id.imgDotHeader)
        val etContent: AppCompatEditText = itemView.findViewById(R.id.etContent)
        val lavLoader: LottieAnimationView = itemView.findViewById(R.id.lavLoader)
        val btnSave: AppCompatButton = itemView.findViewById(R.id.btnSave)
        val cvImage: CardView = itemView.findViewById(R.id.cvImage)
        val cvOuter: CardView = itemView.findViewById(R.id.cvOuter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_card_new, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val isCurrentCardEdit = position == editingPosition

        // While a card is being edited, every other card is dimmed and disabled. For example, with
        // editingPosition 2, card 0 gets alpha 0.4, and its dot icon is disabled so its menu
        // cannot open.
        if (editingPosition == -1 || isCurrentCardEdit) {
            holder.itemView.alpha = 1f
            holder.itemView.isEnabled = true
            holder.imgDotHeader.isEnabled = true
        } else {
            holder.itemView.alpha = 0.4f
            holder.itemView.isEnabled = false
            holder.imgDotHeader.isEnabled = false
        }

        holder.txtTitle.text = title[position]
        // Cards opened from history always show their text directly and ignore the typing flag.
        if (!fromHistory) {
            // The flag is cleared before animating, so later rebinds of this card don't replay the
            // typing effect and show its text at once.
            if (typing[position]) {
                typing[position] = false
                Utils.chatGPTTypingAnimationCard(content[position], holder.txtContent)
            } else {
                holder.txtContent.text = content[position]
            }
        } else {
            holder.txtContent.text = content[position]
        }


        // An empty content string means the text is not ready yet, so the loader animation stays
        // visible until content arrives.
        if (content[position].isNotEmpty()) {
            holder.lavLoader.visibility = View.GONE
        } else {
            holder.lavLoader.visibility = View.VISIBLE
        }

        // In edit mode the EditText is filled with the current content and replaces the TextView,
        // and the Save button appears; other cards get these views reset because holders are
        // reused.
        if (isCurrentCardEdit) {
            holder.etContent.setText(content[position])
            holder.etContent.visibility = View.VISIBLE
            holder.txtContent.visibility = View.GONE
            holder.btnSave.visibility = View.VISIBLE
        } else {
            holder.etContent.visibility = View.GONE
            holder.txtContent.visibility = View.VISIBLE
            holder.btnSave.visibility = View.GONE
        }
        val path = images[position]
        // The image is decoded from its file path on the calling thread at every bind; an empty
        // path hides the image card.
        if (path.isNotEmpty()) {
            holder.cvImage.visibility = View.VISIBLE
            val bitmap = BitmapFactory.decodeFile(path)
            holder.imgPexel.setImageBitmap(bitmap)
        } else {
            holder.cvImage.visibility = View.GONE
        }

        // Both fonts are looked up by the same theme index, which makes the title bold and the
        // body regular within each theme.
        val fontRegular = ResourcesCompat.getFont(holder.itemView.context, fontResId[themePos])
        val fontBold = ResourcesCompat.getFont(holder.itemView.context, fontResBold[themePos])
        holder.txtTitle.typeface = fontBold
        holder.txtContent.typeface = fontRegular
        // New listeners are made on every bind so each one captures the current position. Save
        // takes the holder-first argument order and the dot icon takes the adapter-first order.
        holder.btnSave.setOnClickListener(CardClickListener(holder, this, position))
        holder.imgDotHeader.setOnClickListener(CardClickListener(this, holder, position))

        // Themes 0 to 3 set explicit colors and backgrounds. Any other value leaves the layout
        // defaults. Theme 0 keeps the flMain background, which the other themes clear. Only theme
        // 2 recolors the EditText and tints the dot icon white.
        when (themePos) {
            0 -> {
                holder.txtTitle.setTextColor(Color.parseColor("#4D61FF"))
                holder.txtContent.setTextColor(Color.parseColor("#000000"))
                holder.llCard.setBackgroundResource(R.drawable.bg_adapter_theme_1)
                holder.cvOuter.setCardBackgroundColor(Color.parseColor("#ffffff"))
            }
            1 -> {
                holder.flMain.background = null
                holder.txtTitle.setTextColor(Color.parseColor("#7640D0"))
                holder.txtContent.setTextColor(Color.parseColor("#000000"))
                holder.llCard.setBackgroundResource(R.drawable.bg_adapter_theme_2)
                holder.cvOuter.setCardBackgroundColor(Color.parseColor("#F2E4FF"))
            }
            2 -> {
                holder.flMain.background = null
                holder.txtTitle.setTextColor(Color.parseColor("#ffffff"))
                holder.txtContent.setTextColor(Color.parseColor("#ffffff"))
                holder.etContent.setTextColor(Color.parseColor("#ffffff"))
                holder.llCard.setBackgroundResource(R.drawable.bg_adapter_theme_3)
                holder.imgDotHeader.setColorFilter(
                    ContextCompat.getColor(
                        activity,
                        android.R.color.white
                    )
                )
                holder.cvOuter.setCardBackgroundColor(Color.parseColor("#303030"))
            }
            3 -> {
                holder.flMain.background = null
                holder.txtTitle.setTextColor(Color.parseColor("#DC876C"))
                holder.txtContent.setTextColor(Color.parseColor("#000000"))
                holder.llCard.setBackgroundResource(R.drawable.bg_adapter_theme_4)
                holder.cvOuter.setCardBackgroundColor(Color.parseColor("#FFEBE5"))
            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int {
        return title.size
    }


    /**
     * The menu is anchored to the card's dot icon, shows Edit and Download All, and hides Input.
     * Clicks are routed to PopupMenuItemListener with this card's position and holder.
     */
    fun showDotMenu(holder: ViewHolder, position: Int, view: View) {
        val popupMenu = PopupMenu(activity, holder.imgDotHeader)


        popupMenu.menuInflater.inflate(R.menu.result_dot_menu, popupMenu.menu)
        popupMenu.menu.findItem(R.id.iEdit).isVisible = true
        popupMenu.menu.findItem(R.id.iInput).isVisible = false
        popupMenu.menu.findItem(R.id.iDownloadAll).isVisible = true

        popupMenu.setOnMenuItemClickListener(PopupMenuItemListener(this, position, holder, 0))
        popupMenu.show()
    }

    /**
     * The edited text is written back into the shared content list before leaving edit mode, so
     * later binds and menu actions use the new text.
     */
    fun onSaveEdit(holder: ViewHolder, position: Int) {
        val updatedContent = holder.etContent.text.toString()
        content[position] = updatedContent
        holder.txtContent.text = updatedContent
        editingPosition = -1
        // A full rebind is needed because leaving edit mode changes the alpha and enabled state of
        // every card, not just this one.
        notifyDataSetChanged()
        // Reports the saved text to the listener under the "history" tag, together with this
        // card's dot icon.
        recyclerViewClickListener.onClick(position, "history", updatedContent, holder.imgDotHeader)
    }

    /**
     * The view must have focus before showSoftInput, since the input method attaches to the
     * focused view; SHOW_IMPLICIT marks the request as not directly asked for by the user.
     */
    fun openKeyboard(editText: AppCompatEditText) {
        editText.requestFocus()
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The image is copied to a fixed name in the app's external files dir, so every share
     * overwrites the previous copy, and FileProvider then gives a content URI for it. The
     * authority packageName plus ".fileprovider" must match a provider declared by the app. If the
     * external dir is unavailable, the method returns without sharing or a toast. Any exception,
     * such as a missing source file, is logged and a toast is shown.
     */
    fun shareImageWithText(originalImagePath: String, text: String, context: Context) {
        try {
            val originalImageFile = File(originalImagePath)
            val externalFilesDir = context.getExternalFilesDir(null) ?: return

            val sharedImageFile = File(externalFilesDir, "shared_image.jpg") // copy in private dir
            originalImageFile.copyTo(sharedImageFile, overwrite = true)

            val imageUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                sharedImageFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                putExtra(Intent.EXTRA_TEXT, text)
                // Grants the receiving app read access to the content URI; without this flag it
                // could not open the image.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Wraps the intent in a chooser so the user picks the target app each time.
            context.startActivity(Intent.createChooser(shareIntent, "Share via"))

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to share image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Setting typing[position] makes the next bind of this card animate the new content, and only
     * this card is rebound.
     */
    fun updateContentAt(position: Int, updatedTitle: String, updatedContent: String) {
        this.title[position] = updatedTitle
        typing[position] = true
        this.content[position] = updatedContent
        notifyItemChanged(position)
        // Invalidating decorations is posted to the RecyclerView's queue, so it runs after this
        // call returns and the item change has been dispatched.
        activity.findViewById<RecyclerView>(R.id.rvCard).post {
            refreshItemDecorations()
        }
    }

    /**
     * The path is stored first so any later bind shows the new image. If the card is on screen,
     * its views are updated directly without a rebind; otherwise nothing else happens until it is
     * bound.
     */
    fun updateImageAt(position: Int, path: String) {
        images[position] = path
        val recyclerView = activity.findViewById<RecyclerView>(R.id.rvCard)
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) as? ViewHolder
        if (viewHolder != null) {
            val bitmap = BitmapFactory.decodeFile(path)
            viewHolder.imgPexel.setImageBitmap(bitmap)
            viewHolder.cvImage.visibility = View.VISIBLE
        }
    }

    private fun refreshItemDecorations() {
        // Makes the RecyclerView recompute item offsets from its decorations, which can change
        // when a card's text length changes.
        activity.findViewById<RecyclerView>(R.id.rvCard).invalidateItemDecorations()
    }

    companion object {
        /**
         * Dot menu item of a card, registered through PopupMenuItemListener.
         */
        @JvmStatic
        fun handleDotMenuItem(owner: CardAdapter, position: Int, holder: ViewHolder, menuItem: MenuItem): Boolean = with(owner) {
            // Handle menu item clicks
            when (menuItem.itemId) {
                R.id.iCopy -> {
                    // Copies the title, a blank line and the content as one text.
                    Utils.copyText(
                        activity,
                        title[position] + "\n\n" + content[position],
                        "event_app_menu_text_copy_pressed"
                    )
                    true
                }
                // A card with no image is shared as text only. A card with an image logs the same
                // analytics event, then shares the image with the same text.
                R.id.iShare -> {
                    val path = images[position]
                    val content = content[position]
                    if (path.isEmpty()) {
                        Utils.shareText(
                            activity,
                            title[position] + "\n\n" + content,
                            "event_app_menu_text_share_pressed"
                        )
                    } else {
                        AnalyticsHelper.getInstance()
                            .logEvent("event_app_menu_text_share_pressed", null)
                        shareImageWithText(path, title[position] + "\n\n" + content, activity)
                    }
                    true
                }
                R.id.iPdf -> {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_menu_create_pdf_pressed", null)
                    // PDF, Download All, Doc and Feedback are not handled here. Each is forwarded
                    // to the listener with its tag string, the combined title and content text,
                    // and the dot icon view.
                    recyclerViewClickListener.onClick(
                        position, "pdf",
                        title[position] + "\n\n" + content[position], holder.imgDotHeader
                    )
                    true
                }
                R.id.iDownloadAll -> {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_menu_download_all_pressed", null)
                    recyclerViewClickListener.onClick(
                        position, "downloadAll",
                        title[position] + "\n\n" + content[position], holder.imgDotHeader
                    )
                    true
                }
                R.id.iEdit -> {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_menu_edit_pressed", null)
                    // Editing is allowed only for premium users; everyone else sees a toast and is
                    // sent to the subscription screen.
                    if (SharedPref(activity).isPremium()) {
                        editingPosition = position
                        Log.d("<<<>>>", content[position])
                        // Rebinding every card applies the dimming. The EditText on this holder is
                        // then shown and focused at once, without waiting for the rebind.
                        notifyDataSetChanged()
                        holder.etContent.visibility = View.VISIBLE
                        openKeyboard(holder.etContent)
                    } else {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.buy_premium_to_edit),
                            Toast.LENGTH_LONG
                        ).show()
                        // Opens the subscription screen with intent_value set to "result_page".
                        activity.startActivity(Intent(activity, SubscriptionActivity::class.java).apply {
                            putExtra(
                                "intent_value",
                                "result_page"
                            )
                        })
                    }
                    true
                }
                R.id.iDoc -> {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_menu_create_doc_pressed", null)
                    recyclerViewClickListener.onClick(
                        position, "doc",
                        title[position] + "\n\n" + content[position], holder.imgDotHeader
                    )
                    true
                }
                R.id.iFeedback -> {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_menu_feedback_pressed", null)
                    recyclerViewClickListener.onClick(
                        position, "feedback",
                        title[position] + "\n\n" + content[position], holder.imgDotHeader
                    )
                    true
                }
                else -> false
            }
        }
    }
}
