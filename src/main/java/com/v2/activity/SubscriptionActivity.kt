/*
 * Runs a paywall screen that builds plan lists from billing product details and remote config,
 * lets the user pick and buy a plan, and records a successful purchase locally. init reads the
 * cached user and remote config from SharedPref, then either fills the shared ProPlans lists
 * through setPlansData or starts reSyncPlans, whose success path comes back on the UI thread
 * through SubscriptionRunnable. setDefaultText and onPlanCLicked set pos, sectionName and
 * showAllPlans, and onClick reads them to choose the product handed to LaunchFlow. A successful
 * purchase goes through deliverProduct, which writes the plan, daily limit and user rows, sets the
 * premium flags and redirects.
 */
package com.v2.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.subscription.SubscriptionRunnable
import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.v2.adapter.PlanAdapter
import com.v2.adapter.PlanSectionAdapter
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.UserDetail
import com.v2.database.service.DailyLimitService
import com.v2.database.service.PlanDetailService
import com.v2.database.service.UserService
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.LaunchFlow
import com.v2.subscription.PlanConstants
import com.v2.subscription.PlanData
import com.v2.subscription.SyncPlans
import com.v2.subscription.plans.ProPlans
import com.v2.utilities.CmnUtils

class SubscriptionActivity : AppCompatActivity(), View.OnClickListener, LaunchFlow.LaunchFlowCallback,
    PlanDetailService.PlanDetailCallBacks, PlanAdapter.PlanClickListener,
    DailyLimitService.DailyLimitCallBacks, UserService.UserCallbacks {
    private lateinit var btnPlans: AppCompatButton
    private lateinit var imgCrossBtn: AppCompatImageView
    private lateinit var rvPlanSection: RecyclerView
    private lateinit var planSectionAdapter: PlanSectionAdapter
    /**
     * Set to this in onCreate before init runs, because init and the services built there use it
     * as their Context; reading it earlier throws because it is lateinit.
     */
    lateinit var activity: Activity
    private lateinit var planDetailService: PlanDetailService
    private lateinit var sharedPref: SharedPref
    private lateinit var userDetail: UserDetail
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var userService: UserService
    private lateinit var txtFreeTrialText: AppCompatTextView
    /**
     * Index of the chosen plan in whichever list onClick picks; it stays -1 until setDefaultText
     * finds a selected plan or onPlanCLicked stores a tapped position.
     */
    private var pos: Int = -1
    /**
     * Changed only in onPlanCLicked; when true, setDefaultText and onClick read
     * ProPlans.allBasicPlan in place of ProPlans.basicPlan for the basic section.
     */
    private var showAllPlans = false
    private lateinit var planResponse: PlanResponse
    private lateinit var remoteConfigData: AppWiseData
    private lateinit var txtTermAndCondition: AppCompatTextView
    private lateinit var txtPrivacyPolicy: AppCompatTextView
    /**
     * Holds "basic" or "advance" as last set by setDefaultText; onClick uses it to choose between
     * the basic lists and ProPlans.advancePlan.
     */
    private var sectionName = ""


    /**
     * Only finishes, so the user returns to whatever screen sits below this one in the back stack.
     */
    private fun closeSubscriptionPage() {
        finish()
    }

    /**
     * The target class name comes from a string resource and is resolved at runtime; a name that
     * does not resolve surfaces as an unchecked RuntimeException. NEW_TASK with CLEAR_TOP reuses
     * an existing instance of the target and drops the activities above it.
     */
    private fun closeSubscriptionPageAndRedirectDashBoard() {
        val mainIntent: Intent
        try {
            mainIntent = Intent(activity, Class.forName(resources.getString(R.string.sub_close_redirection_class)))
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
        mainIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(mainIntent)
        finish()
    }

    private fun deliverProduct(purchase: Purchase, productType: String) {
        // A purchase with no products yields an empty product id, which then matches no remote
        // config plan below.
        val productId = if (purchase.products.isNotEmpty()) purchase.products[0] else ""
        val isInApp = (productType == "inapp")
        if (isInApp) {
            // Stores the purchase's order id, token, the cached device id and the product id and
            // type through PlanDetailService, with fixed values for the remaining arguments.
            planDetailService.insertNewPlan(
                purchase.orderId.toString(),
                purchase.purchaseToken,
                userDetail.deviceId,
                productId,
                productType,
                "free",
                false,
                false
            )
        } else {
            planDetailService.insertNewPlan(
                purchase.orderId.toString(),
                purchase.purchaseToken,
                userDetail.deviceId,
                productId,
                productType,
                "free",
                false,
                false
            )
        }
        Log.d("<<<>>>", "purchase product id : $productId")

        // Reads the remote config again from SharedPref rather than using the field parsed in
        // init.
        val remoteConfigData = CmnUtils.getRemoteConfigByApp(
            activity, CmnUtils.stringToObject(
                SharedPref(activity).remoteConfigValues(),
                PlanResponse::class.java,
            ) as PlanResponse
        )
        // Takes daily_count from the last plan entry whose plan_id equals the product id; for
        // example, entries a→5 and b→10 with product b give 10, and with no match the count stays
        // 0.
        var count = 0L
        for (i in 0..<remoteConfigData.plan_details.size) {
            if (remoteConfigData.plan_details[i].plan_id == productId) {
                count = remoteConfigData.plan_details[i].daily_count
            }
        }
        dailyLimitService.updateDailyLimit(count, 0, count, false, "free-001")
        // After the database calls, the premium flag and product id are written to SharedPref, so
        // later screens can check them without a database read.
        userService.insertUserDetails(true, true)
        SharedPref(activity).isPremium(true)
        SharedPref(activity).productID(productId)
        Log.d("<<<>>>", "ioio")
        Toast.makeText(this, "Subscription Successfully Activated", Toast.LENGTH_SHORT).show()
        closeSubscriptionPageAndRedirectDashBoard()
    }

    /**
     * Binds the views and listeners, builds the three services on lifecycleScope so they report
     * back through this activity's callbacks, and parses the cached user and remote config. An
     * empty allBasicPlan means no plan list has been built yet, so the button shows the sync label
     * and a resync starts; otherwise the lists are built if needed and the sections are shown.
     */
    private fun init() {
        btnPlans = findViewById(R.id.btnPlans)
        imgCrossBtn = findViewById(R.id.imgCrossBtn)
        txtFreeTrialText = findViewById(R.id.txtFreeTrialText)
        txtTermAndCondition = findViewById(R.id.txtTermAndCondition)
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy)


        btnPlans.setOnClickListener(this)
        imgCrossBtn.setOnClickListener(this)
        txtPrivacyPolicy.setOnClickListener(this)
        txtTermAndCondition.setOnClickListener(this)


        planDetailService = PlanDetailService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        userService = UserService(activity, lifecycleScope, this)
        // The "as" casts throw if stringToObject returns null or another type, so a missing cached
        // user or remote config fails here at startup.
        userDetail = CmnUtils.stringToObject(
            SharedPref(activity).userDetails(), UserDetail::class.java
        ) as UserDetail
        sharedPref = SharedPref(activity)

        planResponse = CmnUtils.stringToObject(
            SharedPref(this).remoteConfigValues(), PlanResponse::class.java
        ) as PlanResponse
        remoteConfigData = CmnUtils.getRemoteConfigByApp(this, planResponse)

        if (ProPlans.allBasicPlan.isEmpty()) {
            btnPlans.text = PlanConstants.SYNC_PLANS
            reSyncPlans()
        } else {
            // An "advance" intent_value maps to section index 1, any other value to the basic
            // section 0.
            val showActiveAdvancePlan = if (intent.getStringExtra("intent_value") == "advance") 1 else 0
            if (ProPlans.basicPlan.isEmpty()) {
                setPlansData()
            }
            setParentAdapter()
            setDefaultText(showActiveAdvancePlan)
        }
    }

    /**
     * Fetches product details again through SyncPlans. On failure only an analytics event is
     * logged, so the button keeps its sync label and tapping it again retries through onClick. On
     * success the products replace ProPlans.planDetails and SubscriptionRunnable with code 1 is
     * run on the UI thread, which per the companion functions' docs ends in onPlansFetchedOnUi.
     */
    private fun reSyncPlans() {
        AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_start", null)
        SyncPlans(activity, object : SyncPlans.SyncPlanCallBack {
            override fun onPlanFetchedFail(error: String) {
                AnalyticsHelper.getInstance()
                    .logEvent("event_sub_paywall_resync_plan_failed", mutableMapOf("error" to error))

            }
            override fun onPlanFetchedSuccessfully(products: List<ProductDetails>) {
                ProPlans.planDetails = products
                AnalyticsHelper.getInstance()
                    .logEvent("event_sub_paywall_resync_plan_success", null)
                activity.runOnUiThread(SubscriptionRunnable(this@SubscriptionActivity, 1))
            }
        }).initBillingClient()
    }

    /**
     * Maps a section index to a section: 0 is basic and any other value is advance. It then walks
     * the list and, for entries of that section, records the selected index in pos and updates the
     * trial text and button label. showAllPlans swaps in ProPlans.allBasicPlan whichever section
     * was asked for.
     */
    fun setDefaultText(sectionType: Int) {
        var planList: MutableList<PlanData> = mutableListOf()
        if (sectionType == 0) {
            sectionName = "basic"
            planList = ProPlans.basicPlan
        } else {
            sectionName = "advance"
            planList = ProPlans.advancePlan
        }
        if (showAllPlans) {
            planList = ProPlans.allBasicPlan
        }




        // A selected plan with a free trial shows the trial text and returns at once; every other
        // entry of the section hides the text and sets the CONTINUE label. For example, [A
        // unselected, B selected with trial] leaves pos = 1 and shows the trial text. If no entry
        // is selected, pos keeps its earlier value.
        for (i in 0..<planList.size) {
            if (planList[i].sectionType == sectionName) {
                if (planList[i].isPlanSelected) {
                    pos = i
                }

                // productDetails is dereferenced only for selected plans, because &&
                // short-circuits before the !! is reached.
                if (planList[i].isPlanSelected && CmnUtils.hasFreeTrial(planList[i].productDetails!!)) {
                    txtFreeTrialText.visibility = View.VISIBLE

                    // The order of the checks matters: "six_month" matches "six" before "month"
                    // and gets the half-year unit, and "yearly_week" would get the yearly unit.
                    val unitName = when {
                        planList[i].productId.contains("year") -> PlanConstants.slash_yearly
                        planList[i].productId.contains("week") -> PlanConstants.slash_weekly
                        planList[i].productId.contains("six") -> PlanConstants.slash_half_year
                        planList[i].productId.contains("month") -> PlanConstants.slash_monthly
                        else -> ""
                    }


                    txtFreeTrialText.text =
                        PlanConstants.freeTrialText1 + CmnUtils.getFreeTrailProductPrice(planList[i].productDetails!!) + unitName + PlanConstants.freeTrialText2
                    btnPlans.text = PlanConstants.three_day_free_trial
                    return
                } else {
                    txtFreeTrialText.visibility = View.GONE
                    btnPlans.text = PlanConstants.CONTINUE
                }
            }
        }
    }

    /**
     * Rebuilds the horizontal section list with an adapter given the section names, this activity
     * as context and listener, and the "all_plans" extra, then adds snapping and a scroll
     * listener. Snapped positions are passed to setDefaultText as section indices.
     */
    fun setParentAdapter() {
        val showAllPlans = intent.getBooleanExtra("all_plans", false)
        rvPlanSection = findViewById(R.id.rvPlanSection)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvPlanSection.layoutManager = layoutManager
        planSectionAdapter = PlanSectionAdapter(
            resources.getStringArray(R.array.plan_sections),
            this,
            this,
            showAllPlans
        )
        // The scroll is posted rather than run directly so it happens after the adapter set just
        // below has laid out its items.
        if (intent.getStringExtra("intent_value") == "advance") {
            // Show the last section when opened for the advance plans
            rvPlanSection.post(SubscriptionRunnable(this, 0))
        }
        rvPlanSection.adapter = planSectionAdapter
        // Attach a LinearSnapHelper to the RecyclerView
        val snapHelper = LinearSnapHelper()
        // LinearSnapHelper.attachToRecyclerView throws if a different fling listener is already
        // set, which would happen when this method runs again after a resync.
        if (rvPlanSection.onFlingListener == null) {
            snapHelper.attachToRecyclerView(rvPlanSection)
        }

        // Optionally, add a scroll listener to detect when the snap occurs and do something
        rvPlanSection.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The RecyclerView has stopped scrolling and snapped to a position
                    val snapLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val snapView = snapHelper.findSnapView(snapLayoutManager)
                    snapView?.let {
                        val position = snapLayoutManager.getPosition(it)
                        // The snapped item's adapter position serves as the section index: 0 shows
                        // basic text and any other position shows advance text.
                        setDefaultText(position)
                        println("Snapped to item at position: $position")
                    }
                }
            }
        })
    }

    /**
     * Joins each product in ProPlans.planDetails with remote config entries on productId, turning
     * matches that have is_offer_available into PlanData with the remote ordering, flags and
     * discount. A productId containing "advance" places the plan in the advance section. A second
     * pass appends a default, unselected PlanData for each product missing from the basic list,
     * keeping only the non-advance ones. A product matching several remote entries yields several
     * PlanData.
     */
    fun setPlansData() {
        val basicPlan: MutableList<PlanData> = ArrayList()
        val advancePlan: MutableList<PlanData> = ArrayList()
        for (i in 0..<ProPlans.planDetails.size) {
            for (j in 0..<remoteConfigData.plan_details.size) {
                if (ProPlans.planDetails[i]!!.productId == remoteConfigData.plan_details[j].plan_id) {
                    if (remoteConfigData.plan_details[j].is_offer_available) {
                        val planData = PlanData()
                        planData.isPlanSelected =
                            remoteConfigData.plan_details[j].is_default_selected
                        planData.productId = ProPlans.planDetails[i]!!.productId
                        planData.planType = ProPlans.planDetails[i]!!.productType
                        planData.name = ProPlans.planDetails[i]!!.name
                        planData.discount_percent =
                            remoteConfigData.plan_details[j].discount_percent
                        planData.ordering = remoteConfigData.plan_details[j].plan_order
                        planData.mostPopular = remoteConfigData.plan_details[j].is_most_popular
                        planData.offerAvailable = remoteConfigData.plan_details[j].is_offer_available
                        planData.cut_multiple = remoteConfigData.plan_details[j].cut_multiply
                        planData.productDetails = ProPlans.planDetails[i]!!
                        planData.sectionType = if (planData.productId.contains("advance")) {
                            "advance"
                        } else {
                            "basic"
                        }
                        // The display name comes from the first of "year", "week", "life" and
                        // "month" found in the lowercased product name, otherwise it is empty.
                        planData.uiDisplayName = if (planData.name.lowercase()
                                .contains("year")
                        ) {
                            "Yearly Plan"
                        } else if (planData.name.lowercase()
                                .contains("week")
                        ) {
                            "Weekly Plan"
                        } else if (planData.name.lowercase()
                                .contains("life")
                        ) {
                            "Lifetime Plan"
                        } else if (planData.name.lowercase()
                                .contains("month")
                        ) {
                            "Monthly Plan"
                        } else {
                            ""
                        }



                        if (planData.sectionType == "advance") {
                            advancePlan.add(planData)
                        } else {
                            basicPlan.add(planData)
                        }
                    }
                }
            }
        }
        ProPlans.advancePlan = advancePlan
        ProPlans.basicPlan = basicPlan
        // allBasicPlan first points at the unsorted local list, while basicPlan and advancePlan
        // become new sorted copies. For example, offers p1 (order 2) and p2 (order 1) plus p3 with
        // no remote entry give basicPlan [p2, p1] and allBasicPlan [p1, p2, p3].
        ProPlans.allBasicPlan = basicPlan
        ProPlans.basicPlan = ProPlans.basicPlan.sortedBy { it.ordering }.toMutableList()
        ProPlans.advancePlan = ProPlans.advancePlan.sortedBy { it.ordering }.toMutableList()
        for (i in 0..<ProPlans.planDetails.size) {
            var isPlanExist = false
            for (j in 0..<ProPlans.basicPlan.size) {
                // Only basicPlan is checked, so every advance product counts as missing and gets a
                // default entry, which the check below then drops.
                if (ProPlans.basicPlan[j].productId == ProPlans.planDetails[i]!!.productId) {
                    isPlanExist = true
                }

            }
            if (!isPlanExist) {
                val planData = PlanData()
                planData.isPlanSelected = false
                planData.productId = ProPlans.planDetails[i]!!.productId
                planData.planType = ProPlans.planDetails[i]!!.productType
                planData.name = ProPlans.planDetails[i]!!.name
                planData.mostPopular = false
                planData.offerAvailable = false
                planData.productDetails = ProPlans.planDetails[i]!!
                planData.sectionType = if (planData.productId.contains("advance")) {
                    "advance"
                } else {
                    "basic"
                }
                planData.uiDisplayName = if (planData.name.lowercase()
                        .contains("year")
                ) {
                    "Yearly Plan"
                } else if (planData.name.lowercase()
                        .contains("week")
                ) {
                    "Weekly Plan"
                } else if (planData.name.lowercase()
                        .contains("life")
                ) {
                    "Lifetime Plan"
                } else if (planData.name.lowercase()
                        .contains("month")
                ) {
                    "Monthly Plan"
                } else {
                    ""
                }
                if (planData.sectionType != "advance") {
                    basicPlan.add(planData)
                }
            }
        }
        // Points at the same local list, which now also holds the appended default entries; the
        // sorted basicPlan does not get them.
        ProPlans.allBasicPlan = basicPlan
    }


    /**
     * super is not called, so the system back action does nothing on this screen; the cross button
     * is the way out.
     */
    override fun onBackPressed() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            // With no plans built, the tap shows a toast and retries the sync. Otherwise the list
            // comes from showAllPlans and sectionName, the product at pos goes to LaunchFlow, and
            // the buy event is logged with its id. pos must be a valid index into the chosen list.
            R.id.btnPlans -> {
                var selectedPlanName = ""
                if (ProPlans.allBasicPlan.isEmpty()) {
                    Toast.makeText(activity, "Syncing plans", Toast.LENGTH_SHORT).show()
                    reSyncPlans()
                } else {
                    if (showAllPlans) {
                        if (sectionName == "basic") {
                            selectedPlanName = ProPlans.allBasicPlan[pos].productDetails!!.productId
                            LaunchFlow(
                                activity,
                                this
                            ).initBillingClient(ProPlans.allBasicPlan[pos].productDetails!!)
                        } else {
                            selectedPlanName = ProPlans.advancePlan[pos].productDetails!!.productId
                            LaunchFlow(
                                activity,
                                this
                            ).initBillingClient(ProPlans.advancePlan[pos].productDetails!!)
                        }
                    } else {
                        if (sectionName == "basic") {
                            selectedPlanName = ProPlans.basicPlan[pos].productDetails!!.productId
                            LaunchFlow(
                                activity,
                                this
                            ).initBillingClient(ProPlans.basicPlan[pos].productDetails!!)
                        } else {
                            selectedPlanName = ProPlans.advancePlan[pos].productDetails!!.productId
                            LaunchFlow(
                                activity,
                                this
                            ).initBillingClient(ProPlans.advancePlan[pos].productDetails!!)
                        }
                    }
                    AnalyticsHelper.getInstance()
                        .logEvent("event_sub_btn_buy_pressed", mutableMapOf("plan_id" to selectedPlanName))

                }
            }

            R.id.imgCrossBtn -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_close_btn_pressed", null)
                // Without an intent_value the screen was not opened from another screen that
                // expects a result, so it redirects to the dashboard class; with one it simply
                // finishes.
                val data = intent.getStringExtra("intent_value")
                if (data.isNullOrEmpty()) {
                    closeSubscriptionPageAndRedirectDashBoard()
                } else {
                    closeSubscriptionPage()
                }
            }


            // Both legal links log the same event and open CmnUtils.privacyPolicy.
            R.id.txtTermAndCondition -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_privacy_pressed", null)
                CmnUtils.privacyPolicy(activity)
            }

            R.id.txtPrivacyPolicy -> {

                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_privacy_pressed", null)
                CmnUtils.privacyPolicy(activity)

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        AnalyticsHelper.getInstance().logEvent("event_sub_paywall_shown", null)
        // Must come before init, which passes activity to the services and SharedPref.
        activity = this
        init()
    }

    /**
     * The page stays open, so the user can pick a plan and try again.
     */
    override fun onFailedPurchase() {
        Toast.makeText(this, "Subscription Purchasing Failed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the tapped position and showAllPlans, picks the matching list and updates the trial
     * text, then launches the billing flow for the tapped plan right away. sectionName is not
     * changed here; it still comes from the last setDefaultText call.
     */
    override fun onPlanCLicked(position: Int, sectionType: String, showAllPlans: Boolean) {

        pos = position
        this.showAllPlans = showAllPlans
        var planList = mutableListOf<PlanData>()

        planList = if (showAllPlans) {
            if (sectionType == "basic") {
                ProPlans.allBasicPlan
            } else {
                ProPlans.advancePlan
            }
        } else {
            if (sectionType == "basic") {
                ProPlans.basicPlan
            } else {
                ProPlans.advancePlan
            }
        }

        if (CmnUtils.hasFreeTrial(planList[pos].productDetails!!)) {
            txtFreeTrialText.visibility = View.VISIBLE
            // Unlike setDefaultText, this checks "annual" for the yearly unit. If no substring
            // matches, the text is made visible but keeps its previous value.
            if (planList[pos].productId.contains("annual")) {
                txtFreeTrialText.text =
                    PlanConstants.freeTrialText1 + CmnUtils.getFreeTrailProductPrice(planList[pos].productDetails!!) + PlanConstants.slash_yearly + PlanConstants.freeTrialText2
            } else if (planList[pos].productId.contains("week")) {
                txtFreeTrialText.text =
                    PlanConstants.freeTrialText1 + CmnUtils.getFreeTrailProductPrice(planList[pos].productDetails!!) + PlanConstants.slash_weekly + PlanConstants.freeTrialText2
            } else if (planList[pos].productId.contains("six")) {
                txtFreeTrialText.text =
                    PlanConstants.freeTrialText1 + CmnUtils.getFreeTrailProductPrice(planList[pos].productDetails!!) + PlanConstants.slash_half_year + PlanConstants.freeTrialText2
            } else if (planList[pos].productId.contains("month")) {
                txtFreeTrialText.text =
                    PlanConstants.freeTrialText1 + CmnUtils.getFreeTrailProductPrice(planList[pos].productDetails!!) + PlanConstants.slash_monthly + PlanConstants.freeTrialText2
            }
            btnPlans.text = PlanConstants.three_day_free_trial
        } else {
            txtFreeTrialText.visibility = View.GONE
            btnPlans.text = PlanConstants.CONTINUE
        }
        LaunchFlow(activity, this).initBillingClient(planList[pos].productDetails!!)
        val productId = planList[pos].productDetails!!
            .productId

        // The event name drops "_subscription" from the product id; for example,
        // "weekly_subscription" logs event_sub_weekly_pressed.
        AnalyticsHelper.getInstance().logEvent(
            "event_sub_" + productId.replace("_subscription", "") + "_pressed", null
        )

    }

    /**
     * Required by PlanDetailService.PlanDetailCallBacks; the fetched plan is not used here.
     */
    override fun onPlanFetchSuccess(planDetail: com.v2.database.model.PlanDetail) {
    }

    /**
     * The purchase is logged first, then delivered, which also closes the screen through the
     * dashboard redirect.
     */
    override fun onSuccessfulPurchase(purchase: Purchase, productType: String) {
        AnalyticsHelper.getInstance().logEvent("event_sub_purchase_acknowledge_successfully", null)
        deliverProduct(purchase, productType)
    }

    /**
     * The remaining DailyLimitService and UserService callbacks have empty bodies, so their
     * results have no effect on this screen.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {

    }


    override fun onUserInsert() {

    }

    override fun getUserDetail(userDetail: UserDetail?) {

    }

    companion object {
        /**
         * Scrolls to the last plan section, posted through SubscriptionRunnable.
         */
        @JvmStatic
        fun scrollToLastPlan(owner: SubscriptionActivity): Unit = with(owner) {
            rvPlanSection.scrollToPosition(planSectionAdapter.itemCount - 1)
        }

        /**
         * Shows the plans once reSyncPlans has fetched them, run on the UI thread through SubscriptionRunnable.
         */
        @JvmStatic
        fun onPlansFetchedOnUi(owner: SubscriptionActivity): Unit = with(owner) {
            // The lists are built only if basicPlan is still empty, and the basic section (0) is
            // always shown first, whatever the intent extra asked for.
            if (ProPlans.basicPlan.isEmpty()) {
                setPlansData()
            }
            setParentAdapter()
            setDefaultText(0)
        }
    }
}
