/*
 * Shows a two-column grid of category or topic cards and decides what a tap does by comparing the
 * app_name string resource, so one screen serves several app builds. init reads the "view_all"
 * extra into lyrics before setCategoryAdapter runs, because the Lyrics branch uses that value to
 * pick the headings, the images and the analytics prefix. A tap builds an analytics event name
 * from a heading, then opens AskAboutBtmSheetFrag, starts AICreateActivity with an "intent_value"
 * extra, or, for the Proposal build, opens a question dialog whose own tap starts
 * AICreateActivity. The back arrow and the header title both log an event and finish the activity.
 */
package com.melneren.v2.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ViewAllDialogClickListener
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.adapter.AskAboutAdapter
import com.melneren.v2.adapter.ViewAllAdapter
import com.melneren.v2.fragment.AskAboutBtmSheetFrag
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import java.util.Locale

/**
 * The activity is its own click listener for the two header views; onCreate must set the content
 * view before init looks them up.
 */
class ViewAllActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rvCategory: RecyclerView
    private lateinit var categoryAdapter: ViewAllAdapter
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView
    /**
     * Holds the "view_all" extra; only the Lyrics build reads it, and only the exact value "topic"
     * selects the topic arrays.
     */
    private var lyrics: String = ""

    private fun init() {
        txtHeader = findViewById(R.id.txtHeader)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        // A missing extra is cast to null and then turned into the text "null", not an empty
        // string, so the Lyrics build falls back to its category arrays.
        lyrics = (intent.getStringExtra("view_all") as String?).toString()
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        txtHeader.text = getString(R.string.topic)
        setCategoryAdapter()
    }

    /**
     * Builds the grid from two parallel lists, the headings and their drawable ids, and installs a
     * tap handler that indexes several string arrays by the same position.
     */
    private fun setCategoryAdapter() {
        rvCategory = findViewById(R.id.rvCategory)
        // Two cards per row.
        rvCategory.layoutManager = GridLayoutManager(getActivity(), 2)
        // Several builds share category_title, and any app name not listed here falls through to
        // the course headings.
        val headings = when {
            getString(R.string.app_name) == "AI E-Book Generator" -> {
                resources.getStringArray(R.array.category_headings_ebook).toMutableList()
            }
            getString(R.string.app_name) == "AI Story Writer" || getString(R.string.app_name) == "AI Novel Generator" -> {
                resources.getStringArray(R.array.category_title).toMutableList()
            }
            getString(R.string.app_name) == "AI Academic" -> {
                resources.getStringArray(R.array.category_title).toMutableList()
            }
            getString(R.string.app_name) == "AI Paragraph" -> {
                resources.getStringArray(R.array.category_title).toMutableList()
            }
            getString(R.string.app_name) == "AI Proposal" -> {
                resources.getStringArray(R.array.category_title).toMutableList()
            }
            getString(R.string.app_name) == "AI Lyrics" -> {
                if (lyrics == "topic") {
                    resources.getStringArray(R.array.lyrics_topic).toMutableList()
                } else {
                    resources.getStringArray(R.array.lyrics_category).toMutableList()
                }
            }
            getString(R.string.app_name) == "AI Legal Assistant" || getString(R.string.app_name) == "AI Legal Document" -> {
                resources.getStringArray(R.array.category_headings_legal_assistant).toMutableList()
            }
            else -> {
                resources.getStringArray(R.array.category_headings_course).toMutableList()
            }
        }
        // Images are chosen separately from headings, so only the Legal builds and the Lyrics
        // topic view get their own image arrays; E-Book, Story Writer and the other builds all use
        // category_images.
        val images = when {
            getString(R.string.app_name) == "AI Legal Assistant" || getString(R.string.app_name) == "AI Legal Document" -> {
                resources.getStringArray(R.array.legal_askabout_image)
            }

            getString(R.string.app_name) == "AI Lyrics" -> {
                if (lyrics == "topic") {
                    resources.getStringArray(R.array.lyrics_topic_images)
                } else {
                    resources.getStringArray(R.array.category_images)
                }
            }

            else -> {
                resources.getStringArray(R.array.category_images)
            }
        }
        // Each image entry is a drawable resource name, resolved to its id in this package;
        // Android returns 0 for a name that matches no drawable.
        val drawableIds: ArrayList<Int> =
            images.map { resources.getIdentifier(it, "drawable", packageName) } as ArrayList<Int>
        // The handler checks app_name again, and the order of these checks decides the route, such
        // as bottom sheet, creation screen or proposal dialog.
        categoryAdapter = ViewAllAdapter(headings, drawableIds, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {
                if (getString(R.string.app_name) == "AI Legal Assistant" || getString(R.string.app_name) == "AI Legal Document") {
                    // This is the only branch that builds the event name from the displayed
                    // heading rather than an English array. For example "Estate\nPlanning" becomes
                    // "estate planning", then "estate " once "planning" is removed, and finally
                    // "estate_", giving event_app_askabout_estate_.
                    val heading = headings[pos].replace("\n", " ")
                    val secondHeading = heading.lowercase(Locale.ROOT)
                        .replace("corporate", "").replace("property", "")
                        .replace("planning", "").replace("-", "").replace(" ", "_")
                    AnalyticsHelper.getInstance().logEvent("event_app_askabout_$secondHeading", null)
                    // The bottom sheet gets the displayed heading together with the "ask_about"
                    // argument, unlike the fallback branch, which passes the English title and an
                    // empty string.
                    AskAboutBtmSheetFrag(headings[pos], "ask_about").show(
                        supportFragmentManager,
                        "MyBottomSheetFragment"
                    )
                } else if (getString(R.string.app_name) == "AI Lyrics") {
                    // The displayed heading goes to AICreateActivity, while analytics reads the
                    // English array at the same position, so both arrays must keep the same order
                    // and length.
                    AICreateActivity.setSelectedTopic(headings[pos])
                    if (lyrics == "topic") {
                        val engTopics = resources.getStringArray(R.array.lyrics_topic_english).toMutableList()
                        val heading = engTopics[pos].replace("\n", " ")
                        // The replacements run in order: "Love & Romance" becomes "love &
                        // romance", then "love_&_romance", and then "love__romance" once the
                        // ampersand is dropped.
                        val secondHeading = heading.lowercase(Locale.ROOT).replace("-", "")
                            .replace(" ", "_").replace("&", "").replace("/", "")
                        AnalyticsHelper.getInstance().logEvent("event_app_topic_$secondHeading", null)
                    } else {
                        val engCategory = resources.getStringArray(R.array.lyrics_category_english).toMutableList()
                        val heading = engCategory[pos].replace("\n", " ")
                        val secondHeading = heading.lowercase(Locale.ROOT).replace("-", "")
                            .replace(" ", "_").replace("&", "").replace("/", "")
                        AnalyticsHelper.getInstance().logEvent("event_app_cat_$secondHeading", null)
                    }
                    val intent = Intent(getActivity(), AICreateActivity::class.java)
                    intent.putExtra("intent_value", "lyrics_frag")
                    startActivity(intent)
                } else if (getString(R.string.app_name) == "AI Paragraph") {
                    // Paragraph titles are shortened after the spaces are replaced. For example
                    // "Science Paragraphs" becomes "science_paragraphs", then "science_para", and
                    // then "sci_para".
                    AICreateActivity.setSelectedTopic(headings[pos])
                    val engTopics = resources.getStringArray(R.array.category_title_english).toMutableList()
                    val heading = engTopics[pos].replace("\n", " ")
                    val secondHeading = heading.lowercase(Locale.ROOT).replace("-", "")
                        .replace(" ", "_").replace("&", "").replace("/", "")
                        .replace("paragraphs","para").replace("science","sci")
                        .replace("technology","tech").replace("innovations","inno")
                        .replace("advancements","advan").replace("descriptions","descri")
                        .replace("introductions","intro").replace("motivational","moti")
                        .replace("reflections","ref")
                    AnalyticsHelper.getInstance().logEvent("event_app_cat_$secondHeading", null)
                    val intent = Intent(getActivity(), AICreateActivity::class.java)
                    intent.putExtra("intent_value", "paragraph_frag")
                    startActivity(intent)
                } else if (getString(R.string.app_name) == "AI Proposal") {
                    // No topic is set here. The English title is passed on so showCustomDialog can
                    // match it, and the displayed heading becomes the dialog title.
                    val engTopics = resources.getStringArray(R.array.category_title_english).toMutableList()
                    val heading = engTopics[pos].replace("\n", " ")
                    // For example "Real Estate Proposals" becomes "real_estate_proposals" and then
                    // "real_estate_pp".
                    val secondHeading = heading.lowercase(Locale.ROOT).replace("-", "")
                        .replace(" ", "_").replace("&", "").replace("/", "").replace("proposals","pp")
                    AnalyticsHelper.getInstance().logEvent("event_app_cat_$secondHeading", null)
                    showCustomDialog(engTopics[pos], headings[pos])
                } else {
                    val engTopics = resources.getStringArray(R.array.category_title_english).toMutableList()
                    val heading = engTopics[pos].replace("\n", " ")
                    // The abbreviations are applied in the written order. For example "Political
                    // Science" becomes "political_science", then "political_sci" once "science" is
                    // shortened, and then "poli_sci".
                    val secondHeading = heading.lowercase(Locale.ROOT).replace("-", "").replace("&", "")
                        .replace("+", "").replace(" ", "_").replace("(", "").replace(")", "")
                        .replace("_and_testament","").replace("_certificate","_certi").replace("_registrations","_register")
                        .replace("&","").replace("innovation","inno").replace("psychology","psycho").replace("behavior","behav")
                        .replace("environmental","enviro").replace("science","sci").replace("political","poli")
                        .replace("issues","iss")
                    AnalyticsHelper.getInstance().logEvent("event_app_cat_$secondHeading", null)
                    // This fallback branch sends the English title to the bottom sheet, so it
                    // shows the same text whatever the display language is.
                    AskAboutBtmSheetFrag(engTopics[pos], "").show(
                        supportFragmentManager,
                        "MyBottomSheetFragment"
                    )
                }
            }
        })
        rvCategory.adapter = categoryAdapter
    }

    /**
     * The proposal argument must exactly equal one of the English titles below; any other value
     * leaves listProposal empty, and the dialog opens with only its title and close button.
     */
    private fun showCustomDialog(proposal: String, secondLangProposal: String) {
        val customDialogView: View = LayoutInflater.from(getActivity())
            .inflate(R.layout.fragment_ask_about, null)
        val dialogBuilder = AlertDialog.Builder(getActivity()).setView(customDialogView).create()
        val imgCrossBtn: AppCompatImageView = customDialogView.findViewById(R.id.imgCrossBtn)
        val rvQuestion: RecyclerView = customDialogView.findViewById(R.id.rvQuestion)
        val txtCategory: AppCompatTextView = customDialogView.findViewById(R.id.txtCategory)
        val window = dialogBuilder.window
        txtCategory.text = secondLangProposal
        // A transparent window background lets the inflated layout draw its own shape without the
        // dialog's default frame behind it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rvQuestion.layoutManager = LinearLayoutManager(getActivity())
        var listProposal: MutableList<String> = mutableListOf()
        when (proposal) {
            "Project Proposals" -> {
                listProposal = resources.getStringArray(R.array.project_proposal).toMutableList()
            }

            "Education Proposals" -> {
                listProposal = resources.getStringArray(R.array.education_proposal).toMutableList()
            }

            "Government Proposals" -> {
                listProposal = resources.getStringArray(R.array.government_proposal).toMutableList()
            }

            "Funding Proposals" -> {
                listProposal = resources.getStringArray(R.array.funding_proposal).toMutableList()
            }

            "Personal Proposals" -> {
                listProposal = resources.getStringArray(R.array.personal_proposal).toMutableList()
            }

            "Business Proposals" -> {
                listProposal = resources.getStringArray(R.array.business_proposal).toMutableList()
            }

            "Freelance Proposals" -> {
                listProposal = resources.getStringArray(R.array.freelance_proposal).toMutableList()
            }

            "Product Proposals" -> {
                listProposal = resources.getStringArray(R.array.product_proposal).toMutableList()
            }

            "Real Estate Proposals" -> {
                listProposal = resources.getStringArray(R.array.real_estate_proposal).toMutableList()
            }

            "Legal Proposals" -> {
                listProposal = resources.getStringArray(R.array.legal_proposal).toMutableList()
            }

            "Non-Profit Proposals" -> {
                listProposal = resources.getStringArray(R.array.nonprofit_proposal).toMutableList()
            }
        }
        // Tapping a question logs its text, hands it to AICreateActivity as the selected topic,
        // starts the proposal screen and then closes the dialog.
        val questionAdapter = AskAboutAdapter(listProposal, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_cat_data_pressed",
                    mutableMapOf("value" to listProposal[pos])
                )
                AICreateActivity.setSelectedTopic(listProposal[pos])
                val intent = Intent(getActivity(), AICreateActivity::class.java)
                intent.putExtra("intent_value", "proposal_frag")
                startActivity(intent)
                // The dialog is dismissed after startActivity so it is not still showing when the
                // user returns to this screen.
                dialogBuilder.dismiss()
            }
        })
        rvQuestion.adapter = questionAdapter
        // Index 0 is passed along with the dialog to the close-button listener.
        imgCrossBtn.setOnClickListener(ViewAllDialogClickListener(dialogBuilder, 0))
        dialogBuilder.show()
    }

    /**
     * The back arrow and the header title share one route, an analytics event followed by finish;
     * taps on any other view id are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgBackHeader, R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_view_all_back_pressed", null)
                finish()
            }
        }
    }

    /**
     * setContentView has to come before init, because init and setCategoryAdapter look up views in
     * this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_all)
        AnalyticsHelper.getInstance().logEvent("event_app_view_all_shown", null)
        init()
    }

    /**
     * Exposed as a static method so Java-side listener code can close a dialog without holding a
     * reference to this activity.
     */
    companion object {
        /**
         * Close button of the question dialog, registered through ViewAllDialogClickListener.
         */
        @JvmStatic
        fun dismissDialog(dialogBuilder: AlertDialog, view: View) {
            dialogBuilder.dismiss()
        }
    }
}
