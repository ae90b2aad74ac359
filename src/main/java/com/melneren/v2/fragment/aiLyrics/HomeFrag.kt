/*
 * Builds the home screen of a lyrics app: a header grid, a category grid and a topic grid, plus a
 * create button, premium entry points and two view-all links. onCreateView logs a shown event,
 * inflates the layout, assigns rootView and then calls init, which must come after because every
 * view lookup goes through rootView. Grid taps log an analytics event and open AICreateActivity
 * with a mode string. The fragment is itself the click listener for five views, and it routes
 * their taps to the creation, subscription or view-all screens.
 */
package com.melneren.v2.fragment.aiLyrics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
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
import com.v2.subscription.sub_tab.SubscriptionActivity
import java.util.Locale

/**
 * Doubles as the OnClickListener for the plain views, so the view id decides the action in
 * onClick.
 */
class HomeFrag : BaseFrag(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var fabCreate: FrameLayout
    private lateinit var rvCategory: RecyclerView
    private lateinit var rvHomeHeader: RecyclerView
    private lateinit var rvTopic: RecyclerView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtViewAllCategory: AppCompatTextView
    private lateinit var txtViewAllTopic: AppCompatTextView
    private lateinit var imgPremiumYellow: AppCompatImageView
    private lateinit var imgPro: AppCompatImageView
    private lateinit var cvPremium: CardView
    private lateinit var homeHeaderAdapter: HomeHeaderAdapter
    /**
     * Binds the top-level views, registers this fragment as their click listener, sets badge
     * visibility from sharedPref and then builds the three grids.
     */
    private fun init() {
        txtViewAllTopic = rootView.findViewById(R.id.txtViewAllTopic)
        txtHeader = rootView.findViewById(R.id.txtHeader)
        imgPremiumYellow = rootView.findViewById(R.id.imgPremiumYellow)
        cvPremium = rootView.findViewById(R.id.cvPremium)
        imgPro = rootView.findViewById(R.id.imgPro)
        fabCreate = rootView.findViewById(R.id.fabCreate)
        txtViewAllCategory = rootView.findViewById(R.id.txtViewAllCategory)
        fabCreate.setOnClickListener(this)
        txtViewAllCategory.setOnClickListener(this)
        cvPremium.setOnClickListener(this)
        imgPremiumYellow.setOnClickListener(this)
        txtViewAllTopic.setOnClickListener(this)
        txtHeader.text = getString(R.string.app_name)
        // Premium users see the pro badge and the premium card is hidden; everyone else sees the
        // card instead.
        if (sharedPref.isPremium()) {
            imgPro.visibility = View.VISIBLE
            cvPremium.visibility = View.GONE
        } else {
            imgPro.visibility = View.GONE
            cvPremium.visibility = View.VISIBLE
        }
        // This is a substring test on the stored product id, separate from isPremium: any id
        // containing "advance" hides the yellow icon.
        if (sharedPref.productID().contains("advance")) {
            imgPremiumYellow.visibility = View.GONE
        } else {
            imgPremiumYellow.visibility = View.VISIBLE
        }

        // Each setter looks up its own RecyclerView, so the order only affects when each grid is
        // built.
        setHeaderAdapter()
        setCategoryAdapter()
        setTopicAdapter()
    }

    /**
     * Fills the category grid, pairing localized names with drawables whose names come from a
     * resource array.
     */
    private fun setCategoryAdapter() {
        rvCategory = rootView.findViewById(R.id.rvCategory)

        // Both lists are read by the same adapter position, so the two arrays must match in length
        // and order; a shorter English array makes a tap throw IndexOutOfBoundsException.
        val lyricsCategory = resources.getStringArray(R.array.lyrics_category).toMutableList()
        val lyricsCategoryEnglish = resources.getStringArray(R.array.lyrics_category_english).toMutableList()

        val lyricsCategoryImageList: MutableList<Int> = mutableListOf()
        val imageNames: Array<String> = resources.getStringArray(R.array.category_images)
        // getIdentifier returns 0 when no drawable has that name, so a misspelled entry yields id
        // 0 rather than an error.
        imageNames.forEach {
            lyricsCategoryImageList.add(
                resources.getIdentifier(
                    it, "drawable", mActivity.packageName
                )
            )
        }

        val categoryAdapter = CategoryAdapter(lyricsCategory, lyricsCategoryImageList, object : RecyclerViewClickListener{
            override fun onClick(position: Int) {
                // Event name is built from the English heading, normalised to lowercase snake case
                val currentEvent = lyricsCategoryEnglish[position].replace("\n", " ").lowercase(Locale.ROOT).replace("-", "").replace(" ", "_").replace("&", "").replace("/", "")
                // Worked example: "Love & Romance" becomes "love & romance", then
                // "love_&_romance", then "love__romance", so the logged name is
                // event_app_cat_love__romance.
                AnalyticsHelper.getInstance().logEvent("event_app_cat_$currentEvent", null)
                // The localized name is stored statically on AICreateActivity before the launch,
                // so the new screen can read it.
                AICreateActivity.setSelectedTopic(lyricsCategory[position])
                val intent = Intent(mActivity, AICreateActivity::class.java)
                intent.putExtra("intent_value", "lyrics_frag")
                startActivity(intent)
            }

        })
        // The span count uses integer division: 6 categories give 3 columns and 7 also give 3. An
        // array with fewer than two entries gives 0, which GridLayoutManager rejects.
        rvCategory.layoutManager = GridLayoutManager(mActivity, lyricsCategory.size / 2)
        rvCategory.setHasFixedSize(true)
        // Nested scrolling is turned off for this grid.
        rvCategory.isNestedScrollingEnabled = false
        rvCategory.adapter = categoryAdapter
    }

    /**
     * Builds the fixed two-column header of creation shortcuts. The titles, icons and backgrounds
     * are parallel arrays indexed by position.
     */
    private fun setHeaderAdapter() {
        rvHomeHeader = rootView.findViewById(R.id.rvHomeHeader)
        rvHomeHeader.layoutManager = GridLayoutManager(mActivity, 2)
        val titleArray = resources.getStringArray(R.array.home_header).toMutableList()

        val imageNames = resources.getStringArray(R.array.header_images)
        val backgroundNames = resources.getStringArray(R.array.header_backgrounds)

        // map keeps the array order, so index i of each list describes the same header tile.
        val headerImageList: List<Int> = imageNames.map {
            resources.getIdentifier(it, "drawable", mActivity.packageName)
        }

        val headerBackgroundList: List<Int> = backgroundNames.map {
            resources.getIdentifier(it, "drawable", mActivity.packageName)
        }

        // The adapter is kept in a field, unlike the category and topic adapters, which live only
        // in local variables.
        homeHeaderAdapter = HomeHeaderAdapter(mActivity, titleArray, headerImageList, headerBackgroundList, object : RecyclerViewClickListener {
            override fun onClick(position: Int) {
                // Only positions 0 to 3 have an action, each with its own mode string for
                // AICreateActivity; any further tile is ignored.
                when (position) {
                    0 -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_hh_create_lyric_pressed", null)
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "lyrics_frag")
                    }
                    1 -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_hh_create_song_pressed", null)
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "create_song")
                    }
                    2 -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_hh_verse_pressed", null)
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "create_verse")
                    }
                    3 -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_hh_rhym_pressed", null)
                        Utils.startActivityWithIntent(mActivity, AICreateActivity::class.java, "create_rhyming")
                    }
                }
            }
        })
        rvHomeHeader.adapter = homeHeaderAdapter
    }

    /**
     * Mirrors setCategoryAdapter, using the topic arrays and an event_app_topic_ prefix.
     */
    private fun setTopicAdapter() {
        rvTopic = rootView.findViewById(R.id.rvTopic)
        val lyricsTopic = resources.getStringArray(R.array.lyrics_topic).toMutableList()
        val lyricsTopicEnglish = resources.getStringArray(R.array.lyrics_topic_english).toMutableList()

        val lyricsTopicImageList: MutableList<Int> = mutableListOf()
        val lyricsTopicImages: Array<String> = resources.getStringArray(R.array.lyrics_topic_images)
        lyricsTopicImages.forEach {
            lyricsTopicImageList.add(
                resources.getIdentifier(
                    it,
                    "drawable",
                    mActivity.packageName
                )
            )
        }

        val adapter = CategoryAdapter(lyricsTopic, lyricsTopicImageList, object : RecyclerViewClickListener {
            override fun onClick(position: Int) {
                // Event name is built from the English heading, normalised to lowercase snake case
                val currentTopic = lyricsTopicEnglish[position].replace("\n", " ").lowercase(Locale.ROOT).replace("-", "").replace(" ", "_").replace("&", "").replace("/", "")
                AnalyticsHelper.getInstance().logEvent("event_app_topic_$currentTopic", null)
                AICreateActivity.setSelectedTopic(lyricsTopic[position])
                val intent = Intent(activity, AICreateActivity::class.java)
                intent.putExtra("intent_value", "lyrics_frag")
                startActivity(intent)
            }
        })
        // Uses the same half-the-count span rule as the category grid.
        rvTopic.layoutManager = GridLayoutManager(mActivity, lyricsTopic.size / 2)
        rvTopic.setHasFixedSize(true)
        rvTopic.isNestedScrollingEnabled = false
        rvTopic.adapter = adapter
    }


    /**
     * Only the five views registered in init reach this method; any other id matches no branch and
     * does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fabCreate -> {
                AnalyticsHelper.getInstance().logEvent("event_app_home_fab_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity, AICreateActivity::class.java, "lyrics_frag"
                )
            }
            // Both premium entry points open the same subscription screen with "advance" and
            // differ only in the event they log.
            R.id.imgPremiumYellow -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity, SubscriptionActivity::class.java, "advance"
                )
            }
            R.id.cvPremium -> {
                AnalyticsHelper.getInstance().logEvent("event_app_hh_premium_row_pressed", null)
                Utils.startActivityWithIntent(
                    mActivity, SubscriptionActivity::class.java, "advance"
                )
            }
            // The view_all extra tells ViewAllActivity which list to show: "category" here and
            // "topic" below.
            R.id.txtViewAllCategory -> {
                AnalyticsHelper.getInstance().logEvent("event_app_view_all_category_pressed", null)
                val intent = Intent(mActivity, ViewAllActivity::class.java)
                intent.putExtra("view_all", "category")
                startActivity(intent)
            }
            R.id.txtViewAllTopic -> {
                AnalyticsHelper.getInstance().logEvent("event_app_view_all_topic_pressed", null)
                val intent = Intent(mActivity, ViewAllActivity::class.java)
                intent.putExtra("view_all", "topic")
                startActivity(intent)
            }
        }
    }

    /**
     * The shown event is logged each time the view is created, so it fires again when the fragment
     * is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.getInstance().logEvent("event_app_home_shown", null)
        // attachToRoot is false because the fragment host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_ai_lyric_home, container, false)
        init()
        return rootView
    }

}
