/*
 * Shows a subscription paywall with a basic and an advance tab, lets the user pick a plan and
 * starts a Google Play Billing purchase for it. On creation it reads cached user details and
 * remote config from SharedPref. If no product details have been fetched yet, it resyncs them
 * through SyncPlans and builds the screen in onResync; otherwise it builds the plan lists right
 * away. setPlansData joins fetched ProductDetails with remote config entries into sorted PlanData
 * lists stored in ProPlans, which setDefaultText, onPlanCLicked and the buy button all read by
 * index, so pos and sectionName must be set before a purchase can start. A successful purchase is
 * recorded through the plan, daily limit and user services and marked as premium in SharedPref.
 */
package com.v2.subscription.sub_tab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import app.subscription2.SubscriptionClickListener
import app.subscription2.SubscriptionRunnable
import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.v2.adapter.PlanAdapter
import com.v2.adapter.PlanSectionAdapter
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.PlanDetail
import com.v2.database.model.UserDetail
import com.v2.database.service.DailyLimitService
import com.v2.database.service.PlanDetailService
import com.v2.database.service.UserService
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.LaunchFlow
import com.v2.subscription.PlanData
import com.v2.subscription.SyncPlans
import com.v2.subscription.plans.ProPlans
import com.v2.utilities.CmnUtils
import com.v2.utilities.NoScrollLLM

class SubscriptionActivity : AppCompatActivity(), View.OnClickListener,
    LaunchFlow.LaunchFlowCallback, PlanDetailService.PlanDetailCallBacks, PlanAdapter.PlanClickListener,
    DailyLimitService.DailyLimitCallBacks, UserService.UserCallbacks {

    private lateinit var planDetailService: PlanDetailService
    /**
     * Starts false and is only changed by onPlanCLicked; when true, the basic section reads
     * ProPlans.allBasicPlan instead of ProPlans.basicPlan. setOnTabChange and setParentAdapter do
     * not use this field; they read the "all_plans" intent extra into a local variable of the same
     * name.
     */
    private var showAllPlans: Boolean = false
    private lateinit var txtAdvance: AppCompatTextView
    private lateinit var txtBasic: AppCompatTextView
    private lateinit var sharedPref: SharedPref
    private lateinit var rlAdvance: RelativeLayout
    private lateinit var rlBasic: RelativeLayout
    /**
     * Holds "basic" or "advance" once setDefaultText has run; the buy button uses it to pick which
     * ProPlans list pos indexes into.
     */
    private var sectionName: String = ""
    private lateinit var imgPaywall: AppCompatImageView
    private lateinit var rvPlanSection: RecyclerView
    private lateinit var planSectionAdapter: PlanSectionAdapter

    private lateinit var userService: UserService
    private lateinit var dailyLimitService: DailyLimitService
    /**
     * Guards the success toast so that it appears at most once per activity instance, even if
     * several purchases are delivered.
     */
    private var isToastShown = false
    private lateinit var userDetail: UserDetail

    private lateinit var planResponse: PlanResponse
    private lateinit var remoteConfigData: AppWiseData
    private lateinit var btnPlans: AppCompatButton
    private lateinit var imgCrossBtn: AppCompatImageView
    private lateinit var txtFreeTrialText: AppCompatTextView
    private lateinit var txtTermAndCondition: AppCompatTextView
    private lateinit var txtPrivacyPolicy: AppCompatTextView
    /**
     * Index of the selected plan within the list of the current section, or -1 when none is
     * selected; while it is -1, pressing the buy button does nothing once plans are loaded.
     */
    private var pos = -1
    /**
     * Assigned in onCreate before init runs, because init and the services it creates all take
     * this field as their context.
     */
    lateinit var activity: Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        // Logged once per onCreate, so it fires again when the activity is recreated.
        AnalyticsHelper.getInstance().logEvent("event_sub_paywall_shown", null)

        activity = this

        init()
    }

    /**
     * Leaves out the super call, so the system back action does nothing and the screen can only be
     * left through the close button or a purchase flow.
     */
    override fun onBackPressed() {
    }

    private fun init() {
        txtBasic = findViewById(R.id.txtBasic)
        txtAdvance = findViewById(R.id.txtAdvance)
        imgPaywall = findViewById(R.id.imgPaywall)
        rlBasic = findViewById(R.id.rlBasic)
        rlAdvance = findViewById(R.id.rlAdvance)
        btnPlans = findViewById(R.id.btnPlans)
        imgCrossBtn = findViewById(R.id.imgCrossBtn)
        txtFreeTrialText = findViewById(R.id.txtFreeTrialText)
        txtTermAndCondition = findViewById(R.id.txtTermAndCondition)
        txtPrivacyPolicy= findViewById(R.id.txtPrivacyPolicy)
        btnPlans.setOnClickListener(this)
        imgCrossBtn.setOnClickListener(this)
        txtPrivacyPolicy.setOnClickListener(this)
        txtTermAndCondition.setOnClickListener(this)

        // The services are created here with lifecycleScope, so their work is tied to this
        // activity's lifecycle; they must exist before deliverProduct can run.
        sharedPref = SharedPref(activity)
        planDetailService = PlanDetailService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        userService = UserService(activity, lifecycleScope, this)
        // The cast requires the stored user details to parse into a UserDetail; a null result
        // makes the non-null cast throw and stops the activity from starting.
        userDetail=CmnUtils.stringToObject(SharedPref(activity).userDetails(), UserDetail::class.java) as UserDetail
        planResponse = CmnUtils.stringToObject(SharedPref(this).remoteConfigValues(), PlanResponse::class.java) as PlanResponse
        // Picks this app's entry out of the parsed remote config; setPlansData and deliverProduct
        // both read plan_details from this kind of result.
        remoteConfigData = CmnUtils.getRemoteConfigByApp(this, planResponse)
        // With no product details cached, the button becomes a sync prompt and the screen is only
        // built after reSyncPlans succeeds and onResync runs.
        if(ProPlans.planDetails.isEmpty()){
            btnPlans.text = getString(R.string.sync_plans)
            reSyncPlans()
        }
        else{
           // "advance" and "normal_advance" open on tab 1; every other value, including a missing
           // extra, opens on tab 0.
           val tabPosition = if (intent.getStringExtra("intent_value") == "advance" || intent.getStringExtra("intent_value") == "normal_advance") {
                1
            } else if (intent.getStringExtra("intent_value") == "normal_basic") {
                0
            } else {
                0
            }

            // The lists are only built when the basic list is empty, so lists already built by an
            // earlier visit are reused as they are.
            if (ProPlans.basicPlan.isEmpty()) {
                setPlansData()
            }

            // The adapter must be in place before setDefaultText, which reads the same ProPlans
            // lists to set the trial text and pos.
            setParentAdapter()
            setDefaultText(tabPosition)

            rlBasic.setOnClickListener(SubscriptionClickListener(this, 0))

            rlAdvance.setOnClickListener(SubscriptionClickListener(this, 1))

        }

    }

    private fun reSyncPlans(){
        // Fetches product details through a fresh SyncPlans instance; on failure it only logs, so
        // the button keeps its sync text and pressing it again retries.
        AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_start", null)
        val syncPlanCallBack: SyncPlans.SyncPlanCallBack = object : SyncPlans.SyncPlanCallBack {
            override fun onPlanFetchedFail(error: String) {
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_failed",
                    mutableMapOf("error" to error)
                )
            }

            override fun onPlanFetchedSuccessfully(planDetails: List<ProductDetails>) {
                // Stored before the UI runnable is posted, because onResync and setPlansData read
                // ProPlans.planDetails.
                ProPlans.planDetails = planDetails
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_success", null)
                // Uses runOnUiThread so that the view work in onResync runs on the main thread,
                // whichever thread delivers this callback.
                activity.runOnUiThread(SubscriptionRunnable(this@SubscriptionActivity, 1))
            }
        }

        val billingClient = SyncPlans(activity, syncPlanCallBack)

        billingClient.initBillingClient()
    }

    /**
     * Scans the list for the given tab (0 is basic, anything else is advance) and uses its
     * selected entry to set pos, the trial text and the button label. Every other entry of the
     * section hides the trial text and sets the label to continue, so the last entry decides the
     * result unless a selected entry with a free trial returns early. For example, with [A
     * selected with a trial, B], the loop stops at A and shows the trial text; with [A, B selected
     * without a trial], it ends on continue.
     */
    fun setDefaultText(sectionType: Int) {
        val tempList = ArrayList<PlanData>()
        val list = if (sectionType == 0) {
            sectionName = "basic"
            AnalyticsHelper.getInstance().logEvent("event_sub_basic_tab_shown", null)
            ProPlans.basicPlan
        } else {
            sectionName = "advance"
            AnalyticsHelper.getInstance().logEvent("event_sub_advance_tab_shown", null)
            ProPlans.advancePlan
        }
        // When showAllPlans is set, the basic list with all plans is scanned even on the advance
        // tab, but entries are still filtered by sectionName, so on the advance tab no entry
        // matches and pos keeps its old value.
        val showList = if (showAllPlans) ProPlans.allBasicPlan else list

        for (i in showList.indices) {
            if (showList[i].sectionType == sectionName) {
                if (showList[i].isPlanSelected) {
                    pos = i
                }
                if (showList[i].isPlanSelected) {
                    // The non-null assertion relies on setPlansData always filling productDetails;
                    // an entry without it throws here.
                    val freeTrailProduct = showList[i].productDetails!!
                    if (CmnUtils.hasFreeTrial(freeTrailProduct)) {
                        txtFreeTrialText.visibility = View.VISIBLE
                        // The checks run in order, so the first matching substring wins. For
                        // example, an id containing "six_month" matches "six" before "month" and
                        // gets the half-year suffix, while an id with none of the four words gets
                        // an empty suffix.
                        val durationText = when {
                            showList[i].productId.contains("year") -> getString(R.string.slash_yearly)
                            showList[i].productId.contains("week") -> getString(R.string.slash_weekly)
                            showList[i].productId.contains("six") -> getString(R.string.slash_half_year)
                            showList[i].productId.contains("month") -> getString(R.string.slash_monthly)
                            else -> ""
                        }

                        val freeTrialText = getString(R.string.free_trial_text_1) +
                                CmnUtils.getFreeTrailProductPrice(freeTrailProduct) +
                                durationText + getString(R.string.free_trial_text_2)

                        txtFreeTrialText.text = freeTrialText
                        btnPlans.text = getString(R.string.three_day_free_trial)
                        // Returning here keeps later entries of the section from hiding the trial
                        // text again.
                        return
                    }
                }
                txtFreeTrialText.visibility = View.INVISIBLE
                btnPlans.text = getString(R.string.continue_text)
            }
        }
    }


    /**
     * Rebuilds the section adapter for a tab switch and then refreshes the selection text for that
     * tab. The tab index is used directly as the section row to scroll to.
     */
    private fun setOnTabChange(position: Int) {
        val initialPos = position
        val showAllPlans = intent.getBooleanExtra("all_plans", false)
        rvPlanSection = findViewById(R.id.rvPlanSection)
        rvPlanSection.layoutManager = NoScrollLLM(this)

        val planTypes = resources.getStringArray(R.array.plan_sections)
        planSectionAdapter = PlanSectionAdapter(planTypes, this, this, showAllPlans)

        // Scroll to the initial pos when ready
        rvPlanSection.post {
            rvPlanSection.scrollToPosition(initialPos)
        }

        rvPlanSection.adapter = planSectionAdapter
        setDefaultText(initialPos)
    }

    /**
     * Creates the section adapter for the first display. When the intent asks for the advance tab,
     * it also applies the advance tab styling and scrolls to the last section after layout,
     * matching tabPosition 1 in init.
     */
    fun setParentAdapter() {

        val showAllPlans = intent.getBooleanExtra("all_plans", false)

        rvPlanSection = findViewById(R.id.rvPlanSection)
        rvPlanSection.layoutManager = NoScrollLLM(this)

        val planTypes = resources.getStringArray(R.array.plan_sections)

        // Initialize the adapter with all required arguments, including showAllPlans
        planSectionAdapter = PlanSectionAdapter(planTypes, this, this, showAllPlans)

        if (intent.getStringExtra("intent_value") == "advance" || intent.getStringExtra("intent_value") == "normal_advance") {
            // Select the advance tab and scroll to the last section
            rvPlanSection.post {
                imgPaywall.setImageResource(R.drawable.ic_paywall_advance)
                rlBasic.setBackgroundResource(R.drawable.bg_plan_type_unselected)
                rlAdvance.setBackgroundResource(R.drawable.bg_plan_type_selected)
                txtBasic.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.tab_unselected_color
                    )
                )
                txtAdvance.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.tab_selected_color
                    )
                )
                // Runs inside post, after the adapter below has been attached, so itemCount
                // reflects the sections that were loaded.
                rvPlanSection.scrollToPosition(planSectionAdapter.itemCount - 1)
            }
        }

        // Attach the adapter to the RecyclerView
        rvPlanSection.adapter = planSectionAdapter
    }


    /**
     * Joins every fetched ProductDetails with every remote config entry that has the same id and
     * is_offer_available set, and copies the display and ordering fields into a PlanData. If two
     * available config entries share an id, the product is added twice.
     */
    fun setPlansData(){
        val tempBasicList = ArrayList<PlanData>()
        val tempAdvanceList = ArrayList<PlanData>()
        for (i in ProPlans.planDetails.indices) {
            for (j in remoteConfigData.plan_details.indices) {
                if((ProPlans.planDetails[i] as ProductDetails).productId== remoteConfigData.plan_details[j].plan_id ){
                    if(remoteConfigData.plan_details[j].is_offer_available){
                        val planObject= PlanData()

                        planObject.isPlanSelected=remoteConfigData.plan_details[j].is_default_selected
                        planObject.productId=(ProPlans.planDetails[i] as ProductDetails).productId
                        planObject.planType=(ProPlans.planDetails[i] as ProductDetails).productType
                        planObject.name=(ProPlans.planDetails[i] as ProductDetails).name
                        planObject.discount_percent=remoteConfigData.plan_details[j].discount_percent
                        planObject.ordering=remoteConfigData.plan_details[j].plan_order
                        planObject.mostPopular=remoteConfigData.plan_details[j].is_most_popular
                        planObject.cut_multiple = remoteConfigData.plan_details[j].cut_multiply
                        planObject.offerAvailable = remoteConfigData.plan_details[j].is_offer_available
                        planObject.productDetails=ProPlans.planDetails[i] as ProductDetails
                        // The section is chosen from the product id alone. For example,
                        // "pro_advance_week" goes to advance and "pro_week" goes to basic.
                        planObject.sectionType = if (planObject.productId.contains("advance")) {
                            "advance"
                        } else {
                            "basic"
                        }
                        val planTitle = planObject.name.lowercase()
                        // Uses the lowercased product name, not the id. For example, "Weekly
                        // Premium" becomes "Weekly Plan", and a name with none of the words gets
                        // an empty display name.
                        planObject.uiDisplayName = when {
                            planTitle.contains("year") -> "Yearly Plan"
                            planTitle.contains("week") -> "Weekly Plan"
                            planTitle.contains("life") -> "Lifetime Plan"
                            planTitle.contains("month") -> "Monthly Plan"
                            else -> ""
                        }

                        if (planObject.sectionType == "advance") {
                            tempAdvanceList.add(planObject)
                        } else {
                            tempBasicList.add(planObject)
                        }

                    }
                }
            }
        }
        // sortedBy is stable, so plans with equal plan_order keep their fetch order.
        val sortedBasicList = tempBasicList.sortedBy { it.ordering }
        val sortedAdvanceList = tempAdvanceList.sortedBy { it.ordering }
        ProPlans.basicPlan=sortedBasicList.toMutableList()
        ProPlans.advancePlan=sortedAdvanceList.toMutableList()
        // Gets its own mutable copy, so changes to allBasicPlan do not touch basicPlan.
        ProPlans.allBasicPlan=sortedBasicList.toMutableList()
    }


    /**
     * Required by DailyLimitService.DailyLimitCallBacks; this screen ignores the result.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {

    }

    /**
     * Required by UserService.UserCallbacks; nothing happens after the insert.
     */
    override fun onUserInsert() {
    }

    override fun getUserDetail(userDetail: UserDetail?) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnPlans -> {
                // While no product details exist, the button retries the sync instead of buying.
                if(ProPlans.planDetails.isEmpty()){
                    Toast.makeText(activity,"Syncing plans",Toast.LENGTH_SHORT).show()
                    reSyncPlans()
                }
                else{
                    if (pos != -1) {
                        // Picks the same list that setDefaultText or onPlanCLicked used to set
                        // pos, so the index points at the plan the user selected.
                        val list = if (showAllPlans) {
                            if (sectionName == "basic") ProPlans.allBasicPlan else ProPlans.advancePlan
                        } else {
                            if (sectionName == "basic") ProPlans.basicPlan else ProPlans.advancePlan
                        }
                        val freeTrailProduct = list[pos].productDetails!!
                        val productId = freeTrailProduct.productId

                        val launchFlow = LaunchFlow(activity, this)
                        // Starts a new billing connection and purchase flow for this product; the
                        // result comes back through onSuccessfulPurchase or onFailedPurchase.
                        launchFlow.initBillingClient(freeTrailProduct)
                        // Track the button click event
                        AnalyticsHelper.getInstance().logEvent(
                            "event_sub_btn_buy_pressed",
                            mutableMapOf("plan_id" to productId)
                        )


                    }
                }

            }
            R.id.imgCrossBtn -> {
                // Track the close button click
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_close_btn_pressed", null)

                // A missing extra or a "normal_" value sends the user to the configured dashboard
                // class, while any other value, such as "advance", only finishes and returns to
                // whatever screen opened the paywall.
                if (intent.getStringExtra("intent_value").isNullOrEmpty()) {
                    closeSubscriptionPageAndRedirectDashBoard()
                } else {
                    if (intent.getStringExtra("intent_value")=="normal_advance"){
                        closeSubscriptionPageAndRedirectDashBoard()
                    }
                    else if (intent.getStringExtra("intent_value")=="normal_basic"){
                        closeSubscriptionPageAndRedirectDashBoard()
                    }
                    else {
                        closeSubscriptionPage()
                    }

                }
            }

            // Logs the same event and opens the same page as the privacy policy link below.
            R.id.txtTermAndCondition -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_privacy_pressed", null)
                CmnUtils.privacyPolicy(activity)
            }
            R.id.txtPrivacyPolicy-> {
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_privacy_pressed", null)
                CmnUtils.privacyPolicy(activity)
            }
        }
    }

    private fun closeSubscriptionPage() {
        finish()
    }

    /**
     * Resolves the target activity by name from a string resource; an unknown class name is
     * rethrown as a RuntimeException and stops the app. NEW_TASK together with CLEAR_TOP brings an
     * existing instance of that activity to the top, clearing the activities above it.
     */
    private fun closeSubscriptionPageAndRedirectDashBoard() {
        val intent = try {
            Intent(activity, Class.forName(activity.resources.getString(R.string.sub_close_redirection_class)))
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        finish()
    }

    /**
     * Called by LaunchFlow after the purchase is acknowledged; all recording of the purchase
     * happens in deliverProduct.
     */
    override fun onSuccessfulPurchase(purchase: Purchase, productType: String) {

        AnalyticsHelper.getInstance().logEvent("event_sub_purchase_acknowledge_successfully", null)
        deliverProduct(purchase, productType)
    }

    /**
     * Only shows a toast; pos, sectionName and the selection text stay unchanged, so the user can
     * press buy again.
     */
    override fun onFailedPurchase() {
        Toast.makeText(this, getString(R.string.subscription_fail_toast), Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs when a plan row is tapped. It stores the index and the showAllPlans flag that the buy
     * button will later use, updates the trial text and button label, and starts the purchase flow
     * straight away.
     */
    override fun onPlanCLicked(
        pos: Int,
        sectionType: String,
        showAllPlans: Boolean
    ) {
        this.pos = pos
        this.showAllPlans = showAllPlans

        val tempList = ArrayList<PlanData>()

        // Uses the same rule as the buy button. With showAllPlans set, the basic section indexes
        // into allBasicPlan.
        val list = if (showAllPlans) {
            if (sectionType == "basic") ProPlans.allBasicPlan else ProPlans.advancePlan
        } else {
            if (sectionType == "basic") ProPlans.basicPlan else ProPlans.advancePlan
        }

        val freeTrailProduct = list[pos].productDetails!!
        val productId = freeTrailProduct.productId

        if (CmnUtils.hasFreeTrial(freeTrailProduct)) {
            txtFreeTrialText.visibility = View.VISIBLE

            // The order of these checks matters in the same way as in setDefaultText. If no branch
            // matches, txtFreeTrialText keeps whatever text it had before.
            when {
                list[pos].productId.contains("annual") -> txtFreeTrialText.text = getString(R.string.free_trial_text_1) +
                        CmnUtils.getFreeTrailProductPrice(freeTrailProduct) +
                        getString(R.string.slash_yearly) +
                        getString(R.string.free_trial_text_2)
                list[pos].productId.contains("week") -> txtFreeTrialText.text = getString(R.string.free_trial_text_1) +
                        CmnUtils.getFreeTrailProductPrice(freeTrailProduct) +
                        getString(R.string.slash_weekly) +
                        getString(R.string.free_trial_text_2)
                list[pos].productId.contains("six") -> txtFreeTrialText.text = getString(R.string.free_trial_text_1) +
                        CmnUtils.getFreeTrailProductPrice(freeTrailProduct) +
                        getString(R.string.slash_half_year) +
                        getString(R.string.free_trial_text_2)
                list[pos].productId.contains("month") -> txtFreeTrialText.text = getString(R.string.free_trial_text_1) +
                        CmnUtils.getFreeTrailProductPrice(freeTrailProduct) +
                        getString(R.string.slash_monthly) +
                        getString(R.string.free_trial_text_2)
            }

            btnPlans.text = getString(R.string.three_day_free_trial)
        } else {
            txtFreeTrialText.visibility = View.INVISIBLE
            btnPlans.text = getString(R.string.continue_text)
        }

        val launchFlow = LaunchFlow(activity, this)
        launchFlow.initBillingClient(freeTrailProduct)

        // Builds the event name from the product id. For example, "academic_week_subscription"
        // becomes "event_sub_week_pressed".
        AnalyticsHelper.getInstance().logEvent(
            "event_sub_" + productId.replace("_subscription", "")
                .replace("academic_", "") + "_pressed",
            null
        )
    }

    /**
     * Required by PlanDetailService.PlanDetailCallBacks; the stored plan is not read back here.
     */
    override fun onPlanFetchSuccess(planDetail: PlanDetail) {
    }

    private fun deliverProduct(purchase: Purchase, productType: String) {
        val products = purchase.products
        // Uses only the first product of the purchase, or an empty id when the purchase lists
        // none.
        val productId = if (products.isNotEmpty()) products[0] else ""
        if (productType == "inapp") {
            // Both branches make the same insert; the product type is passed through as it is.
            planDetailService.insertNewPlan(purchase.orderId.toString(), purchase.purchaseToken, userDetail.deviceId, productId, productType, "free", false, false)
        } else {
            planDetailService.insertNewPlan(purchase.orderId.toString(), purchase.purchaseToken, userDetail.deviceId, productId, productType, "free", false, false)
        }

        // Re-reads the remote config from SharedPref rather than using the fields set in init, and
        // then looks up the daily count for the purchased id.
        val planResponse = CmnUtils.stringToObject(SharedPref(activity).remoteConfigValues(), PlanResponse::class.java) as PlanResponse
        val remoteConfigData = CmnUtils.getRemoteConfigByApp(activity, planResponse)

        var dailyLimit: Long = 0
        // The last matching entry wins; when no entry matches, dailyLimit stays 0.
        for (i in remoteConfigData.plan_details.indices) {
            if (remoteConfigData.plan_details[i].plan_id == productId) {
                dailyLimit = remoteConfigData.plan_details[i].daily_count
            }
        }

        // Stores the purchased plan's daily count as the limit, with the second argument set to 0.
        dailyLimitService.updateDailyLimit(dailyLimit, 0, dailyLimit, false, "free-001")
        userService.insertUserDetails(true, true)
        SharedPref(activity).isPremium(true)
        SharedPref(activity).productID(productId)
        if (!isToastShown) {
            isToastShown = true
            Toast.makeText(this, getString(R.string.subscription_success_toast), Toast.LENGTH_SHORT).show()
        }
        // Lets the section adapter redraw after the premium flag has been written.
        planSectionAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Advance tab, registered through SubscriptionClickListener.
         */
        @JvmStatic
        fun onAdvanceTabClick(owner: SubscriptionActivity, view: View): Unit = with(owner) {
            // Uses with(owner) so this static function can reach the activity's private views and
            // methods; the styling mirrors the advance branch of setParentAdapter.
            imgPaywall.setImageResource(R.drawable.ic_paywall_advance)
            rlBasic.setBackgroundResource(R.drawable.bg_plan_type_unselected)
            rlAdvance.setBackgroundResource(R.drawable.bg_plan_type_selected)
            txtBasic.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.tab_unselected_color
                )
            )
            txtAdvance.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.tab_selected_color
                )
            )
            AnalyticsHelper.getInstance().logEvent("event_sub_advance_tab_pressed", null)
            // Rebuilding the adapter also reruns setDefaultText for tab 1, which resets pos and
            // the button label for the advance list.
            setOnTabChange(1)
        }

        /**
         * Basic tab, registered through SubscriptionClickListener.
         */
        @JvmStatic
        fun onBasicTabClick(owner: SubscriptionActivity, view: View): Unit = with(owner) {
            // Sets the basic tab styling, the reverse of onAdvanceTabClick.
            imgPaywall.setImageResource(R.drawable.ic_paywall)
            rlBasic.setBackgroundResource(R.drawable.bg_plan_type_selected)
            rlAdvance.setBackgroundResource(R.drawable.bg_plan_type_unselected)
            txtBasic.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.tab_selected_color
                )
            )
            txtAdvance.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.tab_unselected_color
                )
            )
            AnalyticsHelper.getInstance().logEvent("event_sub_basic_tab_pressed", null)
            // Rebuilds the adapter and reruns setDefaultText for tab 0.
            setOnTabChange(0)
        }

        /**
         * Shows the plans once reSyncPlans has fetched them, run on the UI thread through SubscriptionRunnable.
         */
        @JvmStatic
        fun onResync(owner: SubscriptionActivity): Unit = with(owner) {
            // Needs ProPlans.planDetails to be set, as reSyncPlans does before posting this, so
            // that setPlansData has products to join.
            if (ProPlans.basicPlan.isEmpty()) {
                setPlansData()
            }

            setParentAdapter()
            // Always starts on the basic tab after a resync, whatever the intent asked for.
            setDefaultText(0)
        }
    }
}
