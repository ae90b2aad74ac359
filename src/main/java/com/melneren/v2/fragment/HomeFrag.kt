/*
 * Builds the home screen by inflating its layout, wiring three click targets, showing or hiding
 * premium badges from stored purchase state, and filling two two-column grids. The string resource
 * app_name, compared by exact text, picks one of three variants (e-book, story, or course as the
 * fallback) for the header labels, category headings and icons, header tap destinations, and the
 * subscription screen opened. onCreateView must set rootView before init runs, because every view
 * lookup goes through it. Header taps open AICreateActivity with a mode string, category taps open
 * a bottom sheet for the tapped heading, and the premium and view-all views go through onClick.
 */
package com.melneren.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.ViewAllActivity
import com.melneren.v2.adapter.CategoryAdapter
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.utilities.Utils
import com.v2.activity.SubscriptionActivity
import com.v2.analytics.AnalyticsHelper

/**
 * The fragment is its own click listener for the premium card, the yellow premium icon and the
 * view-all text, so onClick tells them apart by view id.
 */
class HomeFrag : BaseFrag(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var rvCategory: RecyclerView
    private lateinit var cvPremium: LinearLayoutCompat
    private lateinit var imgPro: AppCompatImageView
    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var txtViewAll: AppCompatTextView

    private lateinit var homeHeaderAdapter: HomeHeaderAdapter
    private lateinit var categoryAdapter: CategoryAdapter

    /**
     * Finds the views, attaches listeners, sets badge visibility, then builds the header grid
     * before the category grid; it relies on rootView already being inflated.
     */
    private fun init() {
        rvHomeHeader = rootView.findViewById(R.id.rvHomeHeader)
        rvCategory = rootView.findViewById(R.id.rvCategory)
        cvPremium = rootView.findViewById(R.id.cvPremium)
        txtViewAll = rootView.findViewById(R.id.txtViewAll)
        imgPremiumYellow = rootView.findViewById(R.id.imgPremiumYellow)
        imgPro = rootView.findViewById(R.id.imgPro)

        cvPremium.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)
        txtViewAll.setOnClickListener(this)

        // The pro image and the premium card are always shown opposite each other: a premium user
        // sees imgPro and no upgrade card, and a free user sees the reverse.
        if (sharedPref.isPremium()) {
            imgPro.visibility = View.VISIBLE
            cvPremium.visibility = View.GONE
        } else {
            imgPro.visibility = View.GONE
            cvPremium.visibility = View.VISIBLE
        }

        // The top subscription tier hides the upgrade badge
        if (sharedPref.productID().contains("advance")) {
            // The check is a case-sensitive substring match, so any stored product id containing
            // "advance" hides the yellow icon, whether or not isPremium is true.
            imgPremiumYellow.visibility = View.GONE
        } else {
            imgPremiumYellow.visibility = View.VISIBLE
        }

        setHeaderAdapter()
        setCategoryAdapter()
    }

    /**
     * Both lists are chosen by app_name, and the tap callback reads from the same headings list it
     * hands to the adapter.
     */
    private fun setCategoryAdapter() {
        rvCategory.layoutManager = GridLayoutManager(mActivity, 2)


        // An app_name matching neither the e-book nor the story text falls through to the course
        // headings.
        val categoryHeadings = if (getString(R.string.app_name)== "AI E-Book Generator")
            resources.getStringArray(R.array.category_headings_ebook).toMutableList()
        else if(getString(R.string.app_name)== "AI Story Writer")
            resources.getStringArray(R.array.category_title).toMutableList()
        else
            resources.getStringArray(R.array.category_headings_course).toMutableList()

        // The e-book variant passes 17 icons and every other variant passes 16, so icon order must
        // be kept in step with the heading arrays of those apps.
        val categoryImages = if (getString(R.string.app_name)== "AI E-Book Generator") listOf(
            R.drawable.ic_category_1, R.drawable.ic_category_2, R.drawable.ic_category_3,
            R.drawable.ic_category_4, R.drawable.ic_category_5, R.drawable.ic_category_6,
            R.drawable.ic_category_7, R.drawable.ic_category_8, R.drawable.ic_category_9,
            R.drawable.ic_category_10, R.drawable.ic_category_11, R.drawable.ic_category_12,
            R.drawable.ic_category_13, R.drawable.ic_category_14, R.drawable.ic_category_15,
            R.drawable.ic_category_16, R.drawable.ic_category_17
            )
            else listOf(
            R.drawable.ic_category_1, R.drawable.ic_category_2, R.drawable.ic_category_3,
            R.drawable.ic_category_4, R.drawable.ic_category_5, R.drawable.ic_category_6,
            R.drawable.ic_category_7, R.drawable.ic_category_8, R.drawable.ic_category_9,
            R.drawable.ic_category_10, R.drawable.ic_category_11, R.drawable.ic_category_12,
            R.drawable.ic_category_13, R.drawable.ic_category_14, R.drawable.ic_category_15,
            R.drawable.ic_category_16)

        categoryAdapter = CategoryAdapter(
            categoryHeadings,
            categoryImages
        ) { pos ->
            val frag = AskAboutBtmSheetFrag(categoryHeadings[pos], "")
            // The sheet is shown through parentFragmentManager under a fixed tag, so every
            // category tap uses the same tag.
            frag.show(parentFragmentManager, "MyBottomSheetFragment")
        }


        rvCategory.setHasFixedSize(true)
        // Turning off nested scrolling keeps this grid from taking part in nested scroll handling
        // with any scrolling parent.
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = categoryAdapter
    }

    /**
     * Labels, icons and background colours are three parallel lists of four, matched by position;
     * the "\n" in labels breaks them onto two lines.
     */
    private fun setHeaderAdapter() {
        rvHomeHeader.layoutManager = GridLayoutManager(mActivity, 2)
        val header_headings = if (getString(R.string.app_name)== "AI E-Book Generator")
            mutableListOf("Create\nFull E-book", "E-book\nTitle", "E-book\nOutline", "E-book\nContent")
        else if(getString(R.string.app_name)== "AI Story Writer")
            mutableListOf("Create AI\nStory", "Character\nDevelopment", "Plot Twist\nGenerator", "Create Story\nOutline")
        else
            mutableListOf("Create full Course", "Course Title", "Course Outline", "Course Content")
        val header_images = listOf(
            R.drawable.ic_header_1,
            R.drawable.ic_header_2,
            R.drawable.ic_header_3,
            R.drawable.ic_header_4
        )
        // Colours are resolved to int values here, before the adapter is built, and ContextCompat
        // looks them up against mActivity's theme.
        val background_color = listOf(
            ContextCompat.getColor(mActivity, R.color.header_background_1),
            ContextCompat.getColor(mActivity, R.color.header_background_2),
            ContextCompat.getColor(mActivity, R.color.header_background_3),
            ContextCompat.getColor(mActivity, R.color.header_background_4)
        )

        homeHeaderAdapter = HomeHeaderAdapter(
            mActivity,
            header_headings,
            header_images,
            background_color
        ) { pos ->
            if (getString(R.string.app_name)== "AI E-Book Generator") {
                // Each position maps to a mode string for AICreateActivity; for example, tapping
                // position 2 in the e-book app sends "ebook_outline". A position outside 0 to 3
                // matches no branch and does nothing.
                when (pos) {
                    0 -> {
                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "create_ebook"
                        )

                    }
                    1 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "ebook_title"
                        )

                    }
                    2 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "ebook_outline"
                        )

                    }

                    3 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "ebook_content"
                        )

                    }
                }
            }
            else if(getString(R.string.app_name)== "AI Story Writer") {
                // Same position mapping for the story app, e.g. position 1 sends "character_dev".
                when (pos) {
                    0 -> {
                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "create_story"
                        )

                    }
                    1 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "character_dev"
                        )

                    }
                    2 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "plot_twist"
                        )

                    }

                    3 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "story_outline"
                        )

                    }
                }
            }

            else {
                // Fallback mapping used by any other app_name, e.g. position 0 sends
                // "create_course".
                when (pos) {
                    0 -> {
                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "create_course"
                        )

                    }
                    1 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "course_title"
                        )

                    }
                    2 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "course_outline"
                        )

                    }

                    3 -> {

                        Utils.startActivityWithIntent(
                            mActivity,
                            AICreateActivity::class.java,
                            "course_content"
                        )

                    }
                }
            }
        }
        rvHomeHeader.adapter = homeHeaderAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The event is logged every time the view is created, so returning to this fragment after
        // its view was destroyed logs it again.
        AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
        // attachToRoot is false, so the fragment system adds the view later and container only
        // supplies layout parameters.
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        init()
        return rootView
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both premium views open the same screen with "advance"; only the e-book app uses
            // com.v2.activity.SubscriptionActivity, and every other app uses the sub_tab one.
            R.id.cvPremium, R.id.imgPremiumYellow -> {
                if (getString(R.string.app_name)== "AI E-Book Generator")
                Utils.startActivityWithIntent(mActivity, SubscriptionActivity::class.java, "advance")
                else
                    Utils.startActivityWithIntent(mActivity, com.v2.subscription.sub_tab.SubscriptionActivity::class.java, "advance")
            }

            R.id.txtViewAll -> {
                // Opens the full category list through Utils.startActivity, passing false as its
                // third argument.
                Utils.startActivity(mActivity, ViewAllActivity::class.java, false)
            }
        }
    }
}
