/*
 * Runs the onboarding screen: a ViewPager2 of slides with a dots indicator that moves to the next
 * slide every three seconds, and a list of key-point strings below it. onCreate sets the layout,
 * logs a shown event and calls init. init binds the views and reads the remote config, then builds
 * the pager, which starts auto-scroll, and the key-point list. Tapping the button or the skip text
 * saves the date and the onboarding flag, opens a subscription or dashboard screen, and finishes.
 * onDestroy stops the scroll loop and unregisters the page callback.
 */
package com.melneren.v2.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ai.app.lib_main_android_v2.R
import app.compat2.AppHelpers
import com.melneren.v2.ViewPagerAdapter
import com.melneren.v2.adapter.ONBKeyPointsAdapter
import com.melneren.v2.utilities.Utils
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.v2.activity.SubscriptionActivity
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils
import com.v2.subscription.sub_tab.SubscriptionActivity as SubscriptionActivityTab
import com.v2.subscription.subs_no_tab.SubscriptionActivity as SubscriptionActivityNoTab

class ONBActivity : BaseActivity(), View.OnClickListener {

    private lateinit var viewPager: ViewPager2
    private lateinit var dotsIndicator: DotsIndicator
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    private lateinit var btnOnb: AppCompatButton
    private lateinit var txtSkip: AppCompatTextView
    private lateinit var rbOnb: RecyclerView
    private lateinit var onbKeyPointsAdapter: ONBKeyPointsAdapter
    /**
     * Kept as a field so onDestroy can unregister the same instance; it stays null until
     * setViewPager assigns it.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Recomputed from viewPager.currentItem on each tick, so a manual swipe sets where auto-scroll
     * continues from.
     */
    private var currentPage = 0
    /**
     * Runs posted runnables on the main thread, where the pager may be touched; onDestroy clears
     * all of its messages.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in init, which runs in onCreate before any click can reach onClick, its only
     * reader.
     */
    private lateinit var remoteConfigData : AppWiseData


    private fun init() {

        btnOnb = findViewById(R.id.btnOnb)
        txtSkip = findViewById(R.id.txtSkip)
        rbOnb = findViewById(R.id.rbOnb)
        btnOnb.setOnClickListener(this)
        txtSkip.setOnClickListener(this)

        /**Read remote config values for this app*/
        remoteConfigData = CmnUtils.getRemoteConfigByApp(
            activity,
             AppHelpers.readRemoteConfig(
                 SharedPref(activity), CmnUtils, PlanResponse::class.java,
                 "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
             ) as PlanResponse
        )


        // Views and remote config are already set here, and the pager must exist before the
        // auto-scroll it starts.
        setViewPager()
        setAdapter()

    }



    private fun setAdapter() {
        onbKeyPointsAdapter =
            ONBKeyPointsAdapter(resources.getStringArray(R.array.onb_keypoint).toMutableList(), activity)
        rbOnb.layoutManager = LinearLayoutManager(activity)
        rbOnb.adapter = onbKeyPointsAdapter
    }

    private fun setViewPager() {
        viewPager = findViewById(R.id.viewPager)
        dotsIndicator = findViewById(R.id.dotsIndicator)
        viewPagerAdapter = ViewPagerAdapter(this, viewPager)
        viewPager.adapter = viewPagerAdapter
        dotsIndicator.setViewPager2(viewPager)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each of positions 0 to 5 logs its own event; any other position logs nothing.
                when (position) {
                    0 -> AnalyticsHelper.getInstance().logEvent("event_app_onbd_1_shown", null)
                    1 -> AnalyticsHelper.getInstance().logEvent("event_app_onbd_2_shown", null)
                    2 -> AnalyticsHelper.getInstance().logEvent("event_app_onbd_3_shown", null)
                    3 -> AnalyticsHelper.getInstance().logEvent("event_app_onbd_4_shown", null)
                    4 -> AnalyticsHelper.getInstance().logEvent("event_app_onbd_5_shown", null)
                    5 -> AnalyticsHelper.getInstance().logEvent("event_app_onbd_6_shown", null)
                }
                super.onPageSelected(position)
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        startAutoScroll()
    }

    private fun startAutoScroll() {
        val handler = autoScrollHandler
        val runnable = object : Runnable {
            override fun run() {
                // The count is read on every tick; an empty adapter returns without reposting,
                // which ends the loop for good.
                val itemCount = viewPagerAdapter.itemCount
                if (itemCount == 0) return
                // Wraps back to the first slide, e.g. with 6 items, index 5 gives (5 + 1) % 6 = 0.
                currentPage = (viewPager.currentItem + 1) % itemCount
                viewPager.setCurrentItem(currentPage, true)
                // Reposting itself keeps the loop going until onDestroy removes it.
                handler.postDelayed(this, 3000) // Change slide every 3 secs
            }
        }
        // The first slide change comes 3 seconds after setup, not at once.
        handler.postDelayed(runnable, 3000)
    }

    override fun onClick(v: View) {
        // The button and the skip text take the same path.
        if (v.id == R.id.btnOnb || v.id == R.id.txtSkip) {
            AnalyticsHelper.getInstance().logEvent("event_app_onbd_btn_pressed", null)
            sharedPref.savedDate(CmnUtils.getCurrentDate())
            sharedPref.isOnBoardingShown(true)
            // When the premium flag is off, the dashboard opens instead of any subscription
            // screen.
            if (resources.getBoolean(R.bool.enable_premium)) {

                // Routing compares app_name as an exact string. One name opens the plain
                // SubscriptionActivity, four names the no-tab variant, and three names the tab
                // variant with a mode taken from remote config. Any other name opens the tab
                // variant in "normal_advance".
                if (getString(R.string.app_name) == "AI E-Book Generator") {
                    Utils.startActivity(activity, SubscriptionActivity::class.java, true)
                } else if (getString(R.string.app_name) == "AI Legal Assistant" ||
                    getString(R.string.app_name) == "AI Legal Document" ||
                    getString(R.string.app_name) == "AI Paragraph" ||
                    getString(R.string.app_name) == "AI Proposal") {
                    Utils.startActivity(activity, SubscriptionActivityNoTab::class.java, true)
                } else if (getString(R.string.app_name) == "AI Novel Generator"
                    || getString(R.string.app_name) == "AI Academic"
                    || getString(R.string.app_name) == "AI Lyrics") {

                    // The remote config flag picks the "normal_advance" or the "normal_basic"
                    // extra.
                    if (remoteConfigData.onbToAdvance) {
                        Utils.startActivityWithIntent(
                            activity, SubscriptionActivityTab::class.java, "normal_advance"
                        )
                    } else {
                        Utils.startActivityWithIntent(
                            activity, SubscriptionActivityTab::class.java, "normal_basic"
                        )
                    }


                } else {
                    Utils.startActivityWithIntent(
                        activity, SubscriptionActivityTab::class.java, "normal_advance"
                    )
                }

            } else   Utils.startActivity(activity, DashboardActivity::class.java, true)

            // Finishing removes onboarding from the back stack on every path.
            finish()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onbactivity)
        AnalyticsHelper.getInstance().logEvent("event_app_onbd_shown", null)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending runnable, so the scroll loop cannot touch the pager
        // after destroy.
        autoScrollHandler.removeCallbacksAndMessages(null)
        pageChangeCallback?.let {
            viewPager.unregisterOnPageChangeCallback(it)
        }
    }





}
