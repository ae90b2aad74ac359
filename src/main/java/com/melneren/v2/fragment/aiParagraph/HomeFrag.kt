/*
 * Builds a home screen with two 2-column grids: header shortcut tiles and category tiles, each
 * filled from parallel resource string arrays. onCreateView inflates the layout into `view`, and
 * init then looks up every child through that field, so the inflate must come first. The inherited
 * `sharedPref.isPremium` flag picks which badge icon shows. It also decides whether the second
 * header entry is removed, which shifts the mapping from tapped header position to destination.
 * Every tap logs an analytics event and then opens AICreateActivity with a mode string,
 * SubscriptionActivity or ViewAllActivity.
 */
package com.melneren.v2.fragment.aiParagraph

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.ViewAllActivity
import com.melneren.v2.adapter.CategoryAdapter
import com.melneren.v2.adapter.HomeHeaderAdapter
import com.melneren.v2.fragment.BaseFrag
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.RecyclerViewClickListener
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import java.util.Locale

class HomeFrag : BaseFrag(), View.OnClickListener {

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    private lateinit var view: View

    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var rvCategory: RecyclerView

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtViewAllCategory: AppCompatTextView

    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var imgPro: AppCompatImageView

    private lateinit var fabCreate: FrameLayout
    private lateinit var homeHeaderAdapter: HomeHeaderAdapter

    /**
     * Binds views and click listeners, sets the badges, then builds both grids; it needs `view` to
     * be inflated already.
     */
    private fun init() {
        txtHeader = view.findViewById(R.id.txtHeader)
        imgPremiumYellow = view.findViewById(R.id.imgPremiumYellow)
        imgPro = view.findViewById(R.id.imgPro)
        fabCreate = view.findViewById(R.id.fabCreate)
        txtViewAllCategory = view.findViewById(R.id.txtViewAllCategory)

        fabCreate.setOnClickListener(this)
        txtViewAllCategory.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)

        txtHeader.text = getString(R.string.app_name)

        // Exactly one of the two badges is visible. Only imgPremiumYellow has a click listener, so
        // the visible imgPro badge for premium users does nothing when tapped.
        if (sharedPref.isPremium) {
            imgPro.visibility = View.VISIBLE
            imgPremiumYellow.visibility = View.GONE
        } else {
            imgPro.visibility = View.GONE
            imgPremiumYellow.visibility = View.VISIBLE
        }

        setHeaderAdapter()
        setCategoryAdapter()
    }

    /**
     * The three lists are parallel and indexed by the tapped position, so the arrays must share
     * length and order. `category` holds the displayed text, while `category_eng` gives a fixed
     * English name for analytics.
     */
    private fun setCategoryAdapter() {
        rvCategory = view.findViewById(R.id.rvCategory)
        val category: MutableList<String> =
            resources.getStringArray(R.array.category_title).toMutableList()
        val category_eng: MutableList<String> =
            resources.getStringArray(R.array.category_title_english).toMutableList()
        val category_icon: MutableList<Int> =
            resources.getStringArray(R.array.category_images).map {
                // getIdentifier returns 0 when no drawable has that name, so a misspelled array
                // entry yields icon id 0 rather than an exception here.
                resources.getIdentifier(
                    it,
                    "drawable",
                    mActivity.packageName,
                )
            }.toMutableList()

        val categoryAdapter = CategoryAdapter(
            category,
            category_icon,
            RecyclerViewClickListener {
                // `it` is the adapter position; if category_title_english is shorter than
                // category_title, this index throws for the trailing tiles.
                val cat = category_eng[it]
                // Build a short analytics event name from the English category title
                val eventName = cat
                    .replace("\n", " ")
                    .lowercase(Locale.ROOT)
                    .replace("-", "")
                    .replace(" ", "_")
                    .replace("&", "")
                    .replace("/", "")
                    .replace("paragraphs", "para")
                    .replace("science", "sci")
                    .replace("technology", "tech")
                    .replace("innovations", "inno")
                    .replace("advancements", "advan")
                    .replace("descriptions", "descri")
                    .replace("introductions", "intro")
                    .replace("motivational", "moti")
                    .replace("reflections", "ref")
                // Replacement order matters: spaces become underscores before "&" is stripped. For
                // example, "Science & Technology\nInnovations" becomes
                // "science_&_technology_innovations", then "science__technology_innovations", then
                // "sci__tech_inno", and the logged event is "event_app_cat_sci__tech_inno".
                AnalyticsHelper.getInstance().logEvent(
                    "event_app_cat_$eventName",
                    null
                )
                // The topic is set from the displayed, possibly localized title, not the English
                // one, and before the activity is started.
                AICreateActivity.setSelectedTopic(category[it])
                val i = Intent(mActivity, AICreateActivity::class.java)
                i.putExtra("intent_value", "paragraph_frag")
                startActivity(i)
            }
        )

        // Disabling nested scrolling leaves scrolling to the enclosing container, and fixed size
        // skips relayout when item contents change.
        val layoutManager = GridLayoutManager(mActivity, 2)
        rvCategory.layoutManager = layoutManager
        rvCategory.setHasFixedSize(true)
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = categoryAdapter
    }

    private fun setHeaderAdapter() {
        // The header grid uses the same 2-column layout as the categories.
        rvHomeHeader = view.findViewById(R.id.rvHomeHeader)
        rvHomeHeader.layoutManager = GridLayoutManager(mActivity, 2)

        val headerTitle: MutableList<String> =
            resources.getStringArray(R.array.home_header).toMutableList()
        val headerImage: MutableList<Int> =
            resources.getStringArray(R.array.header_images).map {
                resources.getIdentifier(
                    it,
                    "drawable",
                    mActivity.packageName
                )
            }.toMutableList()

        val headerBg: MutableList<Int> =
            resources.getStringArray(R.array.header_backgrounds).map {
                resources.getIdentifier(
                    it,
                    "drawable",
                    mActivity.packageName
                )
            }.toMutableList()

        // Premium users don't see the "buy" header item
        if (sharedPref.isPremium) {
            // Removing index 1 from all three lists keeps them aligned. It requires each array to
            // have at least two entries, or removeAt throws.
            headerTitle.removeAt(1)
            headerImage.removeAt(1)
            headerBg.removeAt(1)
        }

        homeHeaderAdapter =
            HomeHeaderAdapter(mActivity, headerTitle, headerImage, headerBg,
                RecyclerViewClickListener {
                    // The list size, not the premium flag, picks the mapping. Four entries map
                    // positions 0 to 3 to paragraph, buy, article and rewriter. After the premium
                    // removal, three entries map 0 to 2 to paragraph, article and rewriter. Any
                    // other size uses the second branch, and positions above 3 do nothing.
                    if (headerTitle.size == 3) {
                        when (it) {
                            0 -> {
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_paragraph_pressed", null)
                                // The third argument is the same mode string that category taps
                                // put under the "intent_value" extra.
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "paragraph_frag"
                                )
                            }

                            1 -> {
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_article_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "article_frag"
                                )
                            }

                            2 -> {
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_rewriter_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "rewriter_frag"
                                )
                            }
                        }
                    } else {
                        // This branch is the full layout that still includes the buy tile at
                        // position 1.
                        when (it) {
                            0 -> {
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_paragraph_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "paragraph_frag"
                                )
                            }

                            1 -> {
                                // Only this header tile leads to the subscription screen instead
                                // of AICreateActivity.
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_buy_pressed", null)
                                Utils.startActivity(
                                    mActivity,
                                    SubscriptionActivity::class.java,
                                    false
                                )
                            }

                            2 -> {
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_article_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "article_frag"
                                )
                            }

                            3 -> {
                                AnalyticsHelper.getInstance()
                                    .logEvent("event_app_hh_rewriter_pressed", null)
                                Utils.startActivityWithIntent(
                                    mActivity,
                                    AICreateActivity::class.java,
                                    "rewriter_frag"
                                )
                            }
                        }
                    }

                })
        rvHomeHeader.adapter = homeHeaderAdapter
    }

    /**
     * Only fabCreate, txtViewAllCategory and imgPremiumYellow are registered with this listener,
     * so any other id falls through without action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // The floating button opens the same paragraph mode as header position 0.
            R.id.fabCreate -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_home_fab_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity,
                    AICreateActivity::class.java,
                    "paragraph_frag"
                )
            }

            R.id.imgPremiumYellow -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_hh_premium_pressed", null)
                // This is the same destination and call as the header buy tile, but logged under a
                // different event name.
                Utils.startActivity(mActivity, SubscriptionActivity::class.java, false)
            }

            R.id.txtViewAllCategory -> {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_view_all_category_pressed", null)
                val i = Intent(mActivity, ViewAllActivity::class.java)
                // The list to show is passed as the value "category" under the key "view_all".
                i.putExtra("view_all", "category")
                startActivity(i)
            }
        }
    }

    /**
     * The shown event is logged each time the fragment's view is created, so returning from the
     * back stack logs it again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_ai_paragraph_home, container, false)

        // This must follow the inflate, because init reads every child through `view`.
        init()
        return view
    }
}
