/*
 * Builds the home screen of the legal-document app. onCreateView inflates the layout and then
 * calls init, which looks up the views, shows or hides the premium badges, and fills three
 * RecyclerView grids: header actions, document categories and ask-about topics. Each grid click
 * and each click on a bound view first logs an analytics event. It then opens an activity, a
 * bottom sheet or the subscription screen. The premium flag is read while the view is built, so
 * the badges and the header list reflect its value at that moment only.
 */
package com.melneren.v2.fragment.aiLegalDocument

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AICaseSummarizerActivity
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.AssistantChatActivity
import com.melneren.v2.activity.LegalViewAllActivity
import com.melneren.v2.activity.ViewAllActivity
import com.melneren.v2.adapter.CategoryAdapter
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.fragment.AskAboutBtmSheetFrag
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import java.util.Locale

/**
 * Serves as its own click listener for the four views bound in init; grid clicks go through
 * anonymous RecyclerViewClickListener objects instead.
 */
class HomeFrag : BaseFrag(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var imgPro: AppCompatImageView
    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var rvCategory: RecyclerView
    private lateinit var rvAskabout: RecyclerView
    private lateinit var fabCreate: FrameLayout
    private lateinit var txtViewAllCategory: AppCompatTextView
    private lateinit var txtViewAllAboutus: AppCompatTextView
    private lateinit var homeHeaderAdapter: HomeHeaderAdapter

    private fun init() {
        // Runs on every onCreateView call, so the shown event is logged again each time the
        // fragment's view is rebuilt, not once per fragment.
        AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
        txtHeader = rootView.findViewById(R.id.txtHeader)
        imgPremiumYellow = rootView.findViewById(R.id.imgPremiumYellow)
        imgPro = rootView.findViewById(R.id.imgPro)
        fabCreate = rootView.findViewById(R.id.fabCreate)
        txtViewAllCategory = rootView.findViewById(R.id.txtViewAllCategory)
        txtViewAllAboutus = rootView.findViewById(R.id.txtViewAllAboutus)
        txtViewAllAboutus.setOnClickListener(this)
        fabCreate.setOnClickListener(this)
        txtViewAllCategory.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)
        txtHeader.text = getString(R.string.app_name)
        // The two badges always take opposite visibility: premium users see imgPro, and everyone
        // else sees imgPremiumYellow, which is the only badge wired to the subscription screen.
        if (getSharedPref().isPremium) {
            imgPro.visibility = View.VISIBLE
        } else {
            imgPro.visibility = View.GONE
        }
        if (getSharedPref().isPremium) {
            imgPremiumYellow.visibility = View.GONE
        } else {
            imgPremiumYellow.visibility = View.VISIBLE
        }
        // All three setters look up their RecyclerView through rootView, so they must run after
        // onCreateView has assigned it.
        setHeaderAdapter()
        setCategoryAdapter()
        setAskAboutAdapter()
    }

    private fun setAskAboutAdapter() {
        rvAskabout = rootView.findViewById(R.id.rvAskabout)

        // The names come from resources, and the 12 icons are handed over beside them as a
        // separate list; nothing here checks that the two lists are the same length.
        val listName = resources.getStringArray(R.array.legal_ask_about_array).toMutableList()

        val listImage = mutableListOf(
            R.drawable.ic_askabout_1,
            R.drawable.ic_askabout_2,
            R.drawable.ic_askabout_3,
            R.drawable.ic_askabout_4,
            R.drawable.ic_askabout_5,
            R.drawable.ic_askabout_6,
            R.drawable.ic_askabout_7,
            R.drawable.ic_askabout_8,
            R.drawable.ic_askabout_9,
            R.drawable.ic_askabout_10,
            R.drawable.ic_askabout_11,
            R.drawable.ic_askabout_12,
        )

        val adapter = CategoryAdapter(listName, listImage, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {

                // The analytics suffix is built by stripping words and joining with underscores.
                // For example, a name of "Estate\nPlanning" becomes "estate planning", then
                // "estate " once "planning" is removed, then "estate_". The logged event is
                // therefore "event_app_askabout_estate_". The replacements match substrings
                // anywhere in the name, not whole words only.
                var pages = listName[pos].replace("\n", " ")
                pages = pages.lowercase(Locale.ROOT).replace("corporate", "")
                pages = pages.replace("property","")
                pages = pages.replace("planning","")
                pages = pages.replace("-","")
                pages = "" + pages.replace(" ", "_")
                val event = "event_app_askabout_$pages"
                AnalyticsHelper.getInstance().logEvent(event, null)

                // The bottom sheet receives the raw name, newline included, rather than the
                // cleaned analytics string.
                val bottomSheetFragment = AskAboutBtmSheetFrag(listName[pos], "ask_about")
                bottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")

            }
        })
        // The span count is half the name count, using integer division, in a vertical grid.
        // Twelve names give 6 columns and 2 rows, and 13 names would give 6 columns and 3 rows.
        // Fewer than two names give a span of 0, which GridLayoutManager rejects.
        rvAskabout.layoutManager = GridLayoutManager(mActivity, listName.size / 2)
        rvAskabout.setHasFixedSize(true)
        // Nested scrolling is turned off, so this grid does not take part in nested scrolling with
        // any scrolling parent.
        rvAskabout.isNestedScrollingEnabled = false
        rvAskabout.adapter = adapter
    }

    private fun setCategoryAdapter() {
        rvCategory = rootView.findViewById(R.id.rvCategory)

        val listName = resources.getStringArray(R.array.legal_category_array).toMutableList()

        // This list holds 18 icons, matched by position to the category names.
        val listImage = mutableListOf(
            R.drawable.ic_category_1,
            R.drawable.ic_category_2,
            R.drawable.ic_category_3,
            R.drawable.ic_category_4,
            R.drawable.ic_category_5,
            R.drawable.ic_category_6,
            R.drawable.ic_category_7,
            R.drawable.ic_category_8,
            R.drawable.ic_category_9,
            R.drawable.ic_category_10,
            R.drawable.ic_category_11,
            R.drawable.ic_category_12,
            R.drawable.ic_category_13,
            R.drawable.ic_category_14,
            R.drawable.ic_category_16,
            R.drawable.ic_category_17,
            R.drawable.ic_category_18,
            R.drawable.ic_category_19,
        )

        val adapter = CategoryAdapter(listName, listImage, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {
                var preTopic = listName[pos]
                // The selected topic is stored on AICreateActivity before the launch below, using
                // the raw name with its newline.
                AICreateActivity.setSelectedTopic(listName[pos])
                // For example, "Last Will\nand Testament" becomes "last_will_and_testament", and
                // then "last_will" once "_and_testament" is removed. Likewise, "Birth Certificate"
                // becomes "birth_certi" and "Vehicle Registrations" becomes "vehicle_register".
                preTopic = "" + preTopic.replace("\n", " ").lowercase(Locale.ROOT).replace("-", "")
                    .replace(" ", "_")
                preTopic = preTopic.replace("_and_testament","")
                preTopic = preTopic.replace("_certificate","_certi")
                preTopic = preTopic.replace("_registrations","_register")
                AnalyticsHelper.getInstance().logEvent("event_app_cat_$preTopic", null)

                // The extra is chosen by list position, not by name, so reordering
                // legal_category_array changes which category opens with which extra. Any position
                // not listed falls back to "create_legal_doc".
                when(pos) {
                    0 -> {
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                            "employment_contact")
                    }
                    1 -> {
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                            "lease_agreement")
                    }
                    13 -> {
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                            "property_ownership")
                    }
                    16 -> {
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                            "criminal_charge")
                    }
                    17 -> {
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                            "non_criminal_certificate")
                    }
                    else -> {
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                            "create_legal_doc")
                    }
                }
            }
        })
        // With 18 names, the integer half gives 9 columns and 2 rows.
        rvCategory.layoutManager = GridLayoutManager(mActivity, listName.size / 2)
        rvCategory.setHasFixedSize(true)
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = adapter
    }

    private fun setHeaderAdapter() {
        rvHomeHeader = rootView.findViewById(R.id.rvHomeHeader)
        // Two fixed columns give a 2x2 grid of four entries for non-premium users, and for premium
        // users two entries on the first row and one below.
        rvHomeHeader.layoutManager = GridLayoutManager(mActivity, 2)

        val listName = mutableListOf("Create Legal Docs",
                "Case Summarizer",
                "AI Legal Assistant",
                "Buy Premium")

        val listImage = mutableListOf(
            R.drawable.ic_header_3,
            R.drawable.ic_header_2,
            R.drawable.ic_header_1,
            R.drawable.ic_header_4
        )

        val listTextColor = mutableListOf(
            ContextCompat.getColor(mActivity, R.color.white),
            ContextCompat.getColor(mActivity, R.color.white),
            ContextCompat.getColor(mActivity, R.color.white),
            ContextCompat.getColor(mActivity, R.color.white)
        )

        // Premium users get no "Buy Premium" entry
        if (getSharedPref().isPremium) {
            // Dropping the last element of each list works only because "Buy Premium", its icon
            // and its colour all sit last, in the same order across the three lists.
            listName.removeAt(listName.size-1)
            listImage.removeAt(listImage.size-1)
            listTextColor.removeAt(listTextColor.size-1)
        }

        homeHeaderAdapter = HomeHeaderAdapter(mActivity, listName, listImage, listTextColor,
            object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {

                // Positions follow the header list order. Position 3 exists only when the premium
                // entry was kept, so premium users can never reach that branch.
                if (pos == 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_hh_create_pressed", null)
                    Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                        "create_legal_doc")
                } else if (pos == 1) {
                    AnalyticsHelper.getInstance().logEvent("event_app_hh_summarize_pressed", null)
                    Utils.startActivityWithIntent(mActivity, AICaseSummarizerActivity::class.java,
                        "case_summarizer")
                } else if (pos == 2) {
                    AnalyticsHelper.getInstance().logEvent("event_app_hh_assistant_pressed", null)
                    Utils.startActivityWithIntent(mActivity, AssistantChatActivity::class.java,
                        "legal_assistant")
                } else if (pos == 3) {
                    AnalyticsHelper.getInstance().logEvent("event_app_hh_buy_pressed", null)
                    val intent = Intent(mActivity, SubscriptionActivity::class.java)
                    intent.putExtra("intent_value","create_page")
                    // The extra "create_page" and request code 1010 are the same ones the yellow
                    // premium badge uses in onClick, so the two entry points cannot be told apart
                    // by request code.
                    startActivityForResult(intent, 1010)
                }
            }
        })

        rvHomeHeader.adapter = homeHeaderAdapter
    }

    /**
     * Dispatches on the clicked view's id; an id not matched here does nothing.
     */
    override fun onClick(view: View) {
        when(view.id) {
            R.id.fabCreate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_home_fab_pressed", null)
                // The floating create button starts AICreateActivity with the same
                // "create_legal_doc" extra as header position 0 and the category fallback.
                Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java,
                    "create_legal_doc")
            }
            R.id.txtViewAllCategory -> {
                AnalyticsHelper.getInstance().logEvent("event_app_view_all_pressed", null)
                Utils.startActivity(mActivity, LegalViewAllActivity::class.java, false)
            }
            R.id.txtViewAllAboutus -> {
                AnalyticsHelper.getInstance().logEvent("event_app_askabout_view_all_pressed", null)
                Utils.startActivity(mActivity, ViewAllActivity::class.java, false)
            }
            R.id.imgPremiumYellow -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_pressed", null)
                val intent = Intent(mActivity, SubscriptionActivity::class.java)
                intent.putExtra("intent_value","create_page")
                startActivityForResult(intent, 1010)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // init runs only after rootView is set, since every view lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_ai_legal_doc_home, container, false)
        init()
        return rootView
    }
}
