/*
 * Renders a chat transcript in which every row holds a user bubble, an assistant bubble and a
 * loader, and binding shows only one of them based on the sender and on whether the text is blank.
 * A blank non-user entry shows the loader and sets isApiMessage; when the final entry is later
 * bound with text, it is typed out through Utils.chatGPTTypingAnimationWithoutScroll with
 * buttonEnableCallBack. Taps on a reply's icons go through the listener classes to the companion
 * functions. These either log an analytics event and call dotMenuCallBacks, or pass the text to
 * the Utils copy and share helpers.
 */
package com.melneren.v2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.listeners.ChatClickListener
import app.adapter.listeners.ChatHolderClickListener
import com.ai.app.lib_main_android_v2.R
import com.airbnb.lottie.LottieAnimationView
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChatHistory
import com.v2.listener.OnTextAnimationOverListener

class ChatAdapter(
    private val activity: Activity,
    private val messages: List<ChatHistory>,
    private val dotMenuCallBacks: DotMenuCallBacks,
    private val buttonEnableCallBack: OnTextAnimationOverListener
) : RecyclerView.Adapter<ChatAdapter.ViewHolder>() {

    // Set while the loader row is shown, so the next assistant reply is typed out
    private var isApiMessage = false

    /**
     * Not inner, so it holds no adapter reference; the companion functions receive the adapter
     * separately as owner. Every bind sets the visibility of llUser, llAssistant and lavLoader, so
     * a recycled holder never keeps the previous row's layout.
     */
    class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val llUser: RelativeLayout = view.findViewById(R.id.llUser)
        val llAssistant: LinearLayoutCompat = view.findViewById(R.id.llAssistant)
        val rlPdfCross: LinearLayoutCompat = view.findViewById(R.id.rlPdfCross)
        val txtAssistantMsg: TextView = view.findViewById(R.id.txtAssistantMsg)
        val imvCopy: AppCompatImageView = view.findViewById(R.id.imvCopy)
        val imvShare: AppCompatImageView = view.findViewById(R.id.imvShare)
        val imgDotRow: AppCompatImageView = view.findViewById(R.id.imgDotRow)
        val imgFeedback: AppCompatImageView = view.findViewById(R.id.imgFeedback)
        val imgPDF: AppCompatImageView = view.findViewById(R.id.imgPDF)
        val txtUserMsg: TextView = view.findViewById(R.id.txtUserMsg)
        val txtPdfName: AppCompatTextView = view.findViewById(R.id.txtPdfName)
        val lavLoader: LottieAnimationView = view.findViewById(R.id.lavLoader)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_chat, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the exact string "user" counts as a user entry; any other sender is drawn as an
        // assistant row.
        if(messages[position].sender == "user"){
            holder.llUser.visibility = View.VISIBLE
            holder.llAssistant.visibility = View.GONE
            holder.txtUserMsg.text = messages[position].message
            holder.lavLoader.visibility = View.GONE
            // A non-blank fileName shows the attachment chip with that name; rlPdfCross is toggled
            // only here, inside the user branch.
            if(messages[position].fileName.isNotBlank()){
                holder.rlPdfCross.visibility = View.VISIBLE
                holder.txtPdfName.text = messages[position].fileName

            }else{
                holder.rlPdfCross.visibility = View.GONE
            }
        }else{
            // A blank reply is the placeholder for a pending answer, so only the loader shows.
            // message must not be null here, because !! throws.
            if(messages[position].message!!.isBlank()){
                holder.llAssistant.visibility = View.GONE
                holder.llUser.visibility = View.GONE
                holder.lavLoader.visibility = View.VISIBLE
                isApiMessage = true

            }else{
                holder.llAssistant.visibility = View.VISIBLE
                holder.llUser.visibility = View.GONE
                holder.lavLoader.visibility = View.GONE
                // Only the last entry is animated, and only once. For example, with 4 messages and
                // a loader row bound earlier, binding position 3 with text clears the flag and
                // types the text out, while a later rebind of that row sets the text directly.
                if(messages.size-1==position && isApiMessage){
                    isApiMessage = false
                    Utils.chatGPTTypingAnimationWithoutScroll(messages[position].message.toString(),holder.txtAssistantMsg,buttonEnableCallBack)
                }else{
                    holder.txtAssistantMsg.text = messages[position].message.toString()
                }
                // Listeners are built on each bind with the current position, so each row's icons
                // act on that row's message.
                holder.imvCopy.setOnClickListener(ChatClickListener(this, position, 0))
                holder.imvShare.setOnClickListener(ChatClickListener(this, position, 1))
                holder.imgDotRow.setOnClickListener(ChatHolderClickListener(this, holder, position, 0))
                holder.imgFeedback.setOnClickListener(ChatHolderClickListener(this, holder, position, 1))
                holder.imgPDF.setOnClickListener(ChatHolderClickListener(this, holder, position, 2))
            }
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Receives the reply text with imgDotRow as the anchor view. As the companion functions pass
     * it, operation is "pdf", "feedback" or empty for the dot menu itself.
     */
    interface DotMenuCallBacks {
        fun onMenuClick(imgDotRow: AppCompatImageView, text: String, operation: String)
    }
    interface ButtonEnableCallBack {
        fun enableBtn()
    }

    /**
     * Static entry points for the click listener classes; with(owner) lets them read the adapter's
     * private messages, activity and dotMenuCallBacks. Each looks up messages[position] at click
     * time, so position must still be in range.
     */
    companion object {
        /**
         * Click on a reply's imgPDF, registered through ChatHolderClickListener.
         */
        @JvmStatic
        fun onHolderOptionClick(owner: ChatAdapter, holder: ViewHolder, position: Int, v: View): Unit = with(owner) {
            AnalyticsHelper.getInstance().logEvent("event_app_assistant_pdf_create",null)
            // imgDotRow is passed as the view even though the tap came from imgPDF, so the
            // callback anchors to the dot icon.
            dotMenuCallBacks.onMenuClick(holder.imgDotRow,messages[position].message.toString(),"pdf")
        }

        /**
         * Click on a reply's imgFeedback, registered through ChatHolderClickListener.
         */
        @JvmStatic
        fun onHolderActionClick(owner: ChatAdapter, holder: ViewHolder, position: Int, v: View): Unit = with(owner) {
            AnalyticsHelper.getInstance().logEvent("event_app_assistant_feedback_pressed",null)
            dotMenuCallBacks.onMenuClick(holder.imgDotRow,messages[position].message.toString(),"feedback")
        }

        /**
         * Click on a reply's imgDotRow, registered through ChatHolderClickListener.
         */
        @JvmStatic
        fun onHolderClick(owner: ChatAdapter, holder: ViewHolder, position: Int, v: View): Unit = with(owner) {
            AnalyticsHelper.getInstance().logEvent("event_app_assistant_dot_pressed",null)
            dotMenuCallBacks.onMenuClick(holder.imgDotRow,messages[position].message.toString(),"")
        }

        /**
         * Click on a reply's imvShare, registered through ChatClickListener.
         */
        @JvmStatic
        fun onItemActionClick(owner: ChatAdapter, position: Int, v: View): Unit = with(owner) {
            // Hands the event name to Utils.shareText instead of logging it here, unlike the
            // holder callbacks.
            Utils.shareText(activity, messages[position].message.toString(), "event_app_assistant_share_pressed")
        }

        /**
         * Click on a reply's imvCopy, registered through ChatClickListener.
         */
        @JvmStatic
        fun onItemClick(owner: ChatAdapter, position: Int, v: View): Unit = with(owner) {
            Utils.copyText(activity, messages[position].message.toString(), "event_app_assistant_copy_pressed")
        }
    }
}
