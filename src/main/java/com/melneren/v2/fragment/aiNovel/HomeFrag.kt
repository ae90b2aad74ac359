/*
 * Builds the home screen of the novel section: it inflates the layout, fills a single-row header
 * grid and a category grid from string-array resources, and sends taps to activities or a bottom
 * sheet, logging an analytics event for each. onCreateView inflates the layout and calls init,
 * which binds the views, registers this fragment as their click listener, applies premium
 * visibility and creates both adapters. Once init has run, isInit is set so that onResume can
 * reapply the premium visibility from sharedPref.
 */
package com.melneren.v2.fragment.aiNovel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.melneren.v2.fragment.AskAboutBtmSheetFrag
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.subscription.sub_tab.SubscriptionActivity

/**
 * One onClick handles all four tappable views by dispatching on the view id, so each view in init
 * must be registered with this and have a matching branch.
 */
class HomeFrag : BaseFrag(), View.OnClickListener {

    private lateinit var view: View
    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var rvCategory: RecyclerView
    private lateinit var txtViewAll: AppCompatTextView
    private lateinit var cvPremium: LinearLayoutCompat
    private lateinit var fabCreate: FrameLayout
    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var imgPro: AppCompatImageView
    private lateinit var homeHeaderAdapter: HomeHeaderAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Set only at the end of init, so onResume touches the lateinit views only after they are
     * bound; reading them earlier throws UninitializedPropertyAccessException.
     */
    private var isInit: Boolean = false

    /**
     * Requires view to be assigned first. The premium and adapter setup run after all findViewById
     * calls because they read those fields.
     */
    private fun init() {
        rvHomeHeader = view.findViewById(R.id.rvHomeHeader)
        rvCategory = view.findViewById(R.id.rvCategory)
        cvPremium = view.findViewById(R.id.cvPremium)
        txtViewAll = view.findViewById(R.id.txtViewAll)
        imgPremiumYellow = view.findViewById(R.id.imgPremiumYellow)
        imgPro = view.findViewById(R.id.imgPro)
        fabCreate = view.findViewById(R.id.fabCreate)

        fabCreate.setOnClickListener(this)
        cvPremium.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)
        txtViewAll.setOnClickListener(this)

        premiumHandler()
        setHeaderAdapter()
        setCategoryAdapter()
        isInit = true
    }

    /**
     * Two independent checks: isPremium swaps the pro badge with the premium row, while a
     * case-sensitive "advance" substring in productID hides the yellow icon. For example, a
     * premium user whose productID lacks "advance" sees both imgPro and imgPremiumYellow.
     */
    private fun premiumHandler() {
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

    /**
     * The three arrays are read by the same position. category_title_english must have at least as
     * many entries as category_title, or a tap on a later item throws IndexOutOfBoundsException.
     * getIdentifier returns 0 for a name with no matching drawable.
     */
    private fun setCategoryAdapter() {
        val headings =
            resources.getStringArray(R.array.category_title).toMutableList()
        val headingsEng =
            resources.getStringArray(R.array.category_title_english).toMutableList()
        val imagesString =
            resources.getStringArray(R.array.category_images).toMutableList()
        val imageDrawable = imagesString.map {
            resources.getIdentifier(
                it,
                "drawable",
                mActivity.packageName
            )
        }.toMutableList()
        categoryAdapter =
            CategoryAdapter(headings, imageDrawable, object : RecyclerViewClickListener {
                override fun onClick(pos: Int) {
                    // Turn the English title into a lowercase, underscore-separated event suffix
                    val analyticsName = headingsEng[pos]
                        .replace("\n", " ")
                        .replace("&", "")
                        .replace("+", "")
                        .replace(" ", "_")
                        .replace("(", "")
                        .replace(")", "").lowercase().replace("-", "")
                    // Worked example: "Sci-Fi & Fantasy" loses "&", leaving two spaces, which
                    // become "__". After lowercasing and removing "-", the result is
                    // "scifi__fantasy", so the event is "event_app_cat_scifi__fantasy".
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_cat_$analyticsName",
                        null
                    )
                    // The sheet gets the localized heading and an empty second argument. It is
                    // shown on the parent fragment manager under a fixed tag.
                    val sheetFrag = AskAboutBtmSheetFrag(
                        headings[pos], ""
                    )
                    sheetFrag.show(
                        this@HomeFrag.parentFragmentManager, "MyBottomSheetFragment"
                    )
                }
            })
        // The span count grows with the item count: 12 headings give 12/3+1 = 5 columns (rows of
        // 5, 5 and 2), 9 give 4 columns (4, 4 and 1), and an empty array still gives 1 column.
        rvCategory.layoutManager = GridLayoutManager(mActivity, (headings.size / 3) + 1)
        rvCategory.setHasFixedSize(true)
        // With nested scrolling off, the grid does not pass its scroll gestures to an enclosing
        // scrolling parent.
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = categoryAdapter
    }

    private fun setHeaderAdapter() {
        val headerFields =
            resources.getStringArray(R.array.home_header).toMutableList()

        val headerImagesString =
            resources.getStringArray(R.array.header_images).toMutableList()
        val headerImagesDrawable = headerImagesString.map {
            resources.getIdentifier(it, "drawable", mActivity.packageName)
        }.toMutableList()

        // Always four entries, all with the same colour, however many entries home_header has.
        val backColor = List(4) {
            ContextCompat.getColor(mActivity, R.color.header_background_1)
        }.toMutableList()

        // One column per header entry, so all header items sit in a single row.
        rvHomeHeader.layoutManager = GridLayoutManager(mActivity, headerFields.size)
        homeHeaderAdapter =
            HomeHeaderAdapter(mActivity, headerFields, headerImagesDrawable, backColor,
                object : RecyclerViewClickListener {
                    override fun onClick(pos: Int) {
                        // The order of home_header must match this mapping of positions to the
                        // mode strings passed to AICreateActivity. A position above 3 is ignored.
                        when (pos) {
                            0 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_create_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity, AICreateActivity::class.java, "create_story"
                                )
                            }

                            1 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_character_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "character_dev"
                                )
                            }

                            2 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_plot_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity, AICreateActivity::class.java, "plot_twist"
                                )
                            }

                            3 -> {
                                AnalyticsHelper.getInstance().logEvent("event_app_hh_outline_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity, AICreateActivity::class.java, "story_outline"
                                )
                            }
                        }
                    }
                })
        rvHomeHeader.adapter = homeHeaderAdapter
    }

    /**
     * fabCreate opens the same "create_story" flow as header position 0 but logs a different
     * event. The two premium views differ only in their event names. An id with no branch does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fabCreate -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_home_fab_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity, AICreateActivity::class.java, "create_story"
                )
            }

            R.id.cvPremium -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_hh_premium_row_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            R.id.imgPremiumYellow -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_hh_premium_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity,
                    SubscriptionActivity::class.java,
                    "advance"
                )
            }

            R.id.txtViewAll -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_view_all_pressed", null)
                Utils.startActivity(mActivity, ViewAllActivity::class.java, false)
            }
        }
    }

    /**
     * Runs on every view creation, so the "shown" event is logged again, the adapters are rebuilt
     * and view is replaced whenever the fragment's view is recreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AnalyticsHelper
            .getInstance().logEvent("event_app_home_shown", null)
        view = inflater.inflate(R.layout.fragment_novel_home, container, false)
        init()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the premium state each time the fragment resumes, so changes made to
        // sharedPref while another activity, such as the subscription screen, was in front show up
        // here.
        if (isInit) {
            premiumHandler()
        }
    }
}
