/*
 * Builds the AI academic home screen. onCreateView inflates the layout and calls init, which binds
 * the views, routes their clicks to this fragment's onClick, sets the premium badges from
 * sharedPref, and fills two grids: a two-column header grid of actions and a three-column category
 * grid. Every tap first logs an analytics event and then starts an activity or shows a bottom
 * sheet. onResume re-applies the premium visibility, but only once init has bound the views, which
 * the isInit flag tracks. sharedPref and mActivity come from BaseFrag and must be ready before
 * onCreateView runs.
 */
package com.melneren.v2.fragment.aiAcademic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.AssistantChatActivity
import com.melneren.v2.activity.HomeViewAllActivity
import com.melneren.v2.activity.ViewAllActivity
import com.melneren.v2.adapter.CategoryAdapter
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.fragment.AskAboutBtmSheetFrag
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.subscription.sub_tab.SubscriptionActivity

class HomeFrag : BaseFrag(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var homeHeaderAdapter: HomeHeaderAdapter
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtViewAllHome: AppCompatTextView
    private lateinit var cvPremium: CardView
    private lateinit var imgPro: AppCompatImageView
    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var fabCreate: FrameLayout
    private lateinit var txtViewAllCategory: AppCompatTextView
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var rvCategory: RecyclerView

    /**
     * Set to true only as the last step of init. It keeps onResume from reading lateinit views
     * before they are bound, which would throw UninitializedPropertyAccessException.
     */
    private var isInit = false

    /**
     * Requires rootView to be inflated already. The views are bound before premiumHandling runs
     * because that method reads imgPro, cvPremium and imgPremiumYellow.
     */
    private fun init() {
        txtHeader = rootView.findViewById(R.id.txtHeader)
        txtViewAllHome = rootView.findViewById(R.id.txtViewAllHome)
        imgPremiumYellow = rootView.findViewById(R.id.imgPremiumYellow)
        cvPremium = rootView.findViewById(R.id.cvPremium)
        imgPro = rootView.findViewById(R.id.imgPro)
        fabCreate = rootView.findViewById(R.id.fabCreate)
        txtViewAllCategory = rootView.findViewById(R.id.txtViewAllCategory)
        txtViewAllHome.setOnClickListener(this)
        fabCreate.setOnClickListener(this)
        txtViewAllCategory.setOnClickListener(this)
        cvPremium.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)
        txtHeader.text = getString(R.string.ai_academic)
        premiumHandling()
        setHeaderAdapter()
        setCategoryAdapter()
        isInit = true
    }

    /**
     * Makes two independent checks. The premium flag swaps imgPro and cvPremium. The yellow icon
     * depends only on whether the product ID contains "advance". For example, a user who is not
     * premium and whose product ID contains "advance" sees cvPremium but no yellow icon.
     */
    private fun premiumHandling() {
        if (sharedPref.isPremium) {
            imgPro.visibility = View.VISIBLE
            cvPremium.visibility = View.GONE
        } else {
            imgPro.visibility = View.GONE
            cvPremium.visibility = View.VISIBLE
        }
        if (sharedPref.productID().contains("advance")) {
            imgPremiumYellow.visibility = View.GONE
        } else {
            imgPremiumYellow.visibility = View.VISIBLE
        }
    }

    private fun setCategoryAdapter() {
        rvCategory = rootView.findViewById(R.id.rvCategory)
        // mainlist holds the displayed titles and englishList feeds analytics and the bottom
        // sheet. Both are indexed by the same click position, so englishList needs at least as
        // many entries as mainlist, in the same order.
        val mainlist = resources.getStringArray(R.array.category_title).toMutableList()
        val englishList = resources.getStringArray(R.array.category_title_english).toMutableList()
        val listIcon = resources.getStringArray(R.array.category_images)
        // getIdentifier resolves each name to a drawable ID at runtime and returns 0 for a name
        // that does not exist.
        val drawableList =
            listIcon.map { srcName ->
                resources.getIdentifier(
                    srcName,
                    "drawable",
                    mActivity.packageName
                )
            }
        categoryAdapter =
            CategoryAdapter(
                mainlist,
                drawableList,
                object : RecyclerViewClickListener {
                    override fun onClick(pos: Int) {
                        // Short analytics key derived from the English category title
                        val eventName = "" + englishList[pos].replace("\n", " ").lowercase().replace("-", "").replace(" ", "_").replace("&", "").replace("innovation", "inno").
                        replace("psychology", "psycho").replace("behavior", "behav").replace("environmental", "enviro").replace("science", "sci").
                        replace("political", "poli").replace("issues", "iss")
                        AnalyticsHelper.getInstance().logEvent("event_app_cat_$eventName", null)
                        // The bottom sheet gets the English title, not the displayed one, whatever
                        // the device language.
                        val myBottomSheetFragment = AskAboutBtmSheetFrag(englishList[pos], "")
                        myBottomSheetFragment.show(parentFragmentManager, "MyBottomSheetFragment")
                    }
                }
            )
        rvCategory.layoutManager =
            GridLayoutManager(
                mActivity,
                3
            )
        rvCategory.setHasFixedSize(true)
        // With nested scrolling turned off, this grid does not pass nested scroll events to a
        // scrolling parent.
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = categoryAdapter
    }

    private fun setHeaderAdapter() {
        rvHomeHeader = rootView.findViewById(R.id.rvHomeHeader)
        rvHomeHeader.layoutManager =
            GridLayoutManager(
                mActivity,
                2
            )
        // Starts with four identical white entries. Two are dropped below so that the color list
        // stays the same length as the header and icon lists.
        val color = List(4) { ContextCompat.getColor(mActivity, R.color.white) }.toMutableList()
        val headerList = resources.getStringArray(R.array.home_header).toMutableList()
        val listIcon = resources.getStringArray(R.array.header_images)
        val drawableList =
            listIcon.map { srcName ->
                resources.getIdentifier(
                    srcName,
                    "drawable",
                    mActivity.packageName
                )
            }.toMutableList()
        // The last two header entries are not shown on this screen
        headerList.removeAt(headerList.size-1)
        // Each removeAt on the header and icon lists needs at least two entries, or it throws
        // IndexOutOfBoundsException.
        headerList.removeAt(headerList.size-1)
        drawableList.removeAt(drawableList.size-1)
        drawableList.removeAt(drawableList.size-1)

        // The colors are trimmed by the same count, so that position i in all three lists still
        // refers to the same header item.
        color.removeAt(color.size-1)
        color.removeAt(color.size-1)
        homeHeaderAdapter =
            HomeHeaderAdapter(
                mActivity,
                headerList,
                drawableList,
                color,
                object : RecyclerViewClickListener {
                    override fun onClick(pos: Int) {
                        // Positions refer to the trimmed list. Any position other than 0 to 3 logs
                        // nothing and does nothing.
                        when (pos) {
                            0 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_create_pressed", null)
                                // This case opens the same target with the same string as the fab
                                // in onClick. Only the logged event name tells the two apart.
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "create_academic"
                                )
                            }

                            1 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_research_paper_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "research_paper_frag"
                                )
                            }

                            2 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_literature_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "literature_frag"
                                )
                            }

                            // This is the only header action that opens AssistantChatActivity. The
                            // other three all open AICreateActivity and differ only in the string
                            // argument.
                            3 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_research_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AssistantChatActivity::class.java,
                                    "research_assistant"
                                )
                            }
                        }
                    }
                }
            )
        rvHomeHeader.adapter = homeHeaderAdapter
    }

    /**
     * Dispatches by view ID for the five views registered in init. Any other ID is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fabCreate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_home_fab_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity,
                    AICreateActivity::class.java,
                    "create_academic"
                )
            }

            // This case and the cvPremium case open SubscriptionActivity with the same "advance"
            // argument. They differ only in the event they log.
            R.id.imgPremiumYellow -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            R.id.cvPremium -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_row_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            // This case and the txtViewAllHome case each open a different list screen without a
            // string argument.
            R.id.txtViewAllCategory -> {
                AnalyticsHelper.getInstance().logEvent("event_app_view_all_pressed", null)
                Utils.startActivity(mActivity, ViewAllActivity::class.java, false)
            }

            R.id.txtViewAllHome -> {
                AnalyticsHelper.getInstance().logEvent("event_app_header_view_all_pressed", null)
                Utils.startActivity(mActivity, HomeViewAllActivity::class.java, false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs each time the view is created, so the event is logged again whenever the fragment's
        // view is rebuilt.
        AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
        rootView = inflater.inflate(R.layout.fragment_ai_academic_home, container, false)
        init()
        return rootView
    }

    /**
     * Re-reads the premium state on every resume, so a change made while another screen was in
     * front shows up without rebuilding the view.
     */
    override fun onResume() {
        super.onResume()
        if(isInit) {
            premiumHandling()
        }
    }
}
