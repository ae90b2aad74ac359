/*
 * Shows a single-screen paywall with a list of fixed key points, a list of subscription products
 * and a buy button, then records a completed purchase and leaves the screen. Product details come
 * from the shared ProPlans.planDetails list. When that list is empty, SyncPlans fetches it, fills
 * it and builds the plan list on the UI thread. The field pos holds the chosen plan's index into
 * that list: setDefaultText sets it from the remote config default, plan clicks overwrite it, and
 * the buy button reads it. LaunchFlow reports purchase results through the callback methods, and
 * deliverProduct then writes the plan, daily limit, user record and preferences before leaving.
 */
package com.v2.subscription.subs_no_tab

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.compat2.AppHelpers

import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.v2.adapter.SinglePlansAdapter
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.UserDetail
import com.v2.database.service.DailyLimitService
import com.v2.database.service.PlanDetailService
import com.v2.database.service.UserService
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.LaunchFlow
import com.v2.subscription.PlanConstants
import com.v2.subscription.SyncPlans
import com.v2.subscription.plans.ProPlans
import com.v2.utilities.CmnUtils

/**
 * Listens to its own views and receives callbacks from the billing flow, the plan list and three
 * database services, several of whose callbacks have empty bodies.
 */
class SubscriptionActivity : AppCompatActivity(), View.OnClickListener, LaunchFlow.LaunchFlowCallback,
    PlanDetailService.PlanDetailCallBacks, SinglePlansAdapter.PlanClickListener, DailyLimitService.DailyLimitCallBacks,
    UserService.UserCallbacks {

    private lateinit var activity: Activity
    private lateinit var planDetailService: PlanDetailService
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var userService: UserService
    private lateinit var userDetail: UserDetail
    private lateinit var sharedPref: SharedPref
    /**
     * Index into ProPlans.planDetails, not into the remote config list. It starts at 0, so the buy
     * button targets the first product when no default is matched and no plan was clicked.
     */
    private var pos = 0
    private lateinit var plansAdapter: SinglePlansAdapter
    private lateinit var plansKeyPointsAdapter: SinglePlansKeyPointsAdapter
    private lateinit var rvKeyPoints: RecyclerView
    private lateinit var rvPlans: RecyclerView
    private lateinit var btnPlans: AppCompatButton
    private lateinit var imgCrossBtn: AppCompatImageView
    private lateinit var txtPrivacyPolicy: AppCompatTextView
    private lateinit var txtTermAndCondition: AppCompatTextView
    private lateinit var txtFreeTrialText: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_subscription_single)
        super.onCreate(savedInstanceState)
        // Logged on every creation, including recreation after a configuration change.
        AnalyticsHelper.getInstance().logEvent("event_sub_paywall_shown", null)
        activity = this@SubscriptionActivity
        init()
    }

    override fun onPlanFetchSuccess(planDetail: com.v2.database.model.PlanDetail) {}

    private fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        initializeView()
        initializeClickListener()

        planDetailService = PlanDetailService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)

        userService = UserService(activity, lifecycleScope, this)

        // The non-null cast throws if the conversion returns null, so user details must already be
        // stored in preferences before this screen opens.
        userDetail = CmnUtils.stringToObject(SharedPref(activity).userDetails(),UserDetail::class.java) as UserDetail
        sharedPref = SharedPref(activity)

        // Key points come from resources and need no network, so they are shown before the plan
        // list, which may still be loading.
        setKeyPointsAdapter()
        // If plans were fetched elsewhere, the list is built at once; otherwise the button shows
        // the sync label until reSyncPlans succeeds.
        if (ProPlans.planDetails.isEmpty()) {
            btnPlans.text = PlanConstants.SYNC_PLANS
            reSyncPlans()
        } else {
            setPlansAdapter()
            setDefaultText()
        }
    }

    private fun initializeView() {
        rvKeyPoints = findViewById(R.id.rvKeyPoints)
        rvPlans = findViewById(R.id.rvPlans)
        btnPlans = findViewById(R.id.btnPlans)
        imgCrossBtn = findViewById(R.id.imgCrossBtn)
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy)
        txtTermAndCondition = findViewById(R.id.txtTermAndCondition)
        txtFreeTrialText=findViewById(R.id.txtFreeTrialText)
    }

    private fun initializeClickListener() {
        btnPlans.setOnClickListener(this@SubscriptionActivity)
        imgCrossBtn.setOnClickListener(this@SubscriptionActivity)
        txtPrivacyPolicy.setOnClickListener(this@SubscriptionActivity)
        txtTermAndCondition.setOnClickListener(this@SubscriptionActivity)
    }

    /**
     * Back presses are ignored, so the cross button is the only way the user can leave without
     * buying.
     */
    override fun onBackPressed() {}

    override fun onClick(v: View) {

        if (v.id == R.id.btnPlans) {
            // If a fetch failed or is still running, each press shows a toast and starts another
            // sync.
            if (ProPlans.planDetails.isEmpty()) {
                Toast.makeText(activity,getString(R.string.sync_plans), Toast.LENGTH_SHORT)
                .show()
                reSyncPlans()
            } else {
                // Logs the product at pos and starts billing for it; the result arrives in
                // onSuccessfulPurchase or onFailedPurchase.
                AnalyticsHelper.getInstance().logEvent("event_sub_btn_buy_pressed",mutableMapOf("plan_id" to ProPlans.planDetails[pos].productId))
                LaunchFlow(activity, this).initBillingClient(ProPlans.planDetails[pos])
            }
        } else if (v.id == R.id.imgCrossBtn) {
            AnalyticsHelper.getInstance().logEvent("event_sub_paywall_close_btn_pressed", null)
            // Pages opened from a result or create screen just close; others go back to the dashboard
            if (activity.intent.getStringExtra("intent_value") == "result_page" || activity.intent.getStringExtra("intent_value") == "create_page") {
                closeSubscriptionPage()
            } else {
                closeSubscriptionPageAndRedirectDashBoard()
            }
        } else if (v.id == R.id.txtTermAndCondition) {
            AnalyticsHelper.getInstance().logEvent("event_sub_paywall_privacy_pressed", null)
            CmnUtils.privacyPolicy(activity)
        } else if (v.id == R.id.txtPrivacyPolicy) {
            AnalyticsHelper.getInstance().logEvent("event_sub_paywall_privacy_pressed", null)
            CmnUtils.privacyPolicy(activity)
        }
    }

    private fun closeSubscriptionPage() {
        // Only when the app name resource equals this fixed title does the caller get RESULT_OK
        // with show_discount set to true. Otherwise no result is set, so the caller sees
        // RESULT_CANCELED.
        if (getString(R.string.app_name).equals("AI Legal Assistant")) {
            val resultIntent = Intent()
            resultIntent.putExtra("show_discount", true)
            setResult(RESULT_OK, resultIntent)
        }
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun closeSubscriptionPageAndRedirectDashBoard() {
        val intent: Intent
        intent = try {
            // The target class name is read from a string resource and loaded by reflection. A
            // missing class is rethrown as a RuntimeException, which ends the app.
            @Suppress("UNCHECKED_CAST") val c = Class.forName(resources.getString(R.string.sub_close_redirection_class)) as Class<Activity?>
            Intent(activity, c)
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
        // CLEAR_TOP reuses an existing instance of the target and removes the activities above it
        // from the stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        if (getString(R.string.app_name).equals("AI Legal Assistant")) {
            intent.putExtra("show_discount", true)
        }
        activity.startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onPlanCLicked(position: Int) {
        pos = position
        // Strips the suffix to name the event; for example, "pro_annual_subscription" logs
        // "event_sub_pro_annual_pressed".
        val productId = (ProPlans.planDetails[position].productId).replace("_subscription", "")
        AnalyticsHelper.getInstance().logEvent("event_sub_" + productId + "_pressed", null)

        if (CmnUtils.hasFreeTrial(ProPlans.planDetails[position])) {
            txtFreeTrialText.visibility=View.VISIBLE
                // Checks run in order, so an id containing both "annual" and "week" gets the
                // yearly text. If none of the three words match, the view is made visible but
                // keeps its previous text.
                if (ProPlans.planDetails[position].productId.contains("annual")) {
                    txtFreeTrialText.setText(getString(R.string.free_trial_text_1) + CmnUtils.getFreeTrailProductPrice(ProPlans.planDetails[position]) + getString(R.string.slash_yearly).plus(getString(R.string.free_trial_text_2)))
                }else if(ProPlans.planDetails[position].productId.contains("week")) {
                    txtFreeTrialText.setText( getString(R.string.free_trial_text_1) + CmnUtils.getFreeTrailProductPrice(ProPlans.planDetails[position]) + getString(R.string.slash_weekly).plus(getString(R.string.free_trial_text_2)) )
                }else if(ProPlans.planDetails[position].productId.contains("six")) {
                    txtFreeTrialText.setText( getString(R.string.free_trial_text_1) + CmnUtils.getFreeTrailProductPrice(ProPlans.planDetails[position]) + getString(R.string.slash_sixmonth).plus(getString(R.string.free_trial_text_2)) )
                }
            btnPlans.text = getString(R.string.three_day_free_trial)
        } else {
            txtFreeTrialText.visibility=View.GONE
            btnPlans.text = getString(R.string.continue_text)
        }
        // Billing starts on every plan click, not only when the buy button is pressed.
        LaunchFlow(activity, this).initBillingClient(ProPlans.planDetails[position])
    }

    private fun reSyncPlans() {
        AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_start", null)
        // The list is assigned before the UI update. The adapter and labels are set inside
        // runOnUiThread because view changes must run on the main thread.
        SyncPlans(activity, object : SyncPlans.SyncPlanCallBack {
            override fun onPlanFetchedSuccessfully(productDetailsList: List<ProductDetails>) {
                ProPlans.planDetails = productDetailsList
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_success", null)
                activity.runOnUiThread {
                    setPlansAdapter()
                    setDefaultText()
                }
            }

            // Failure is only logged; the button keeps its sync label, and the next press retries.
            override fun onPlanFetchedFail(error: String) {
                AnalyticsHelper.getInstance().logEvent("event_sub_paywall_resync_plan_failed", mutableMapOf("error" to error))
            }
        }).initBillingClient()
    }

    private fun setKeyPointsAdapter() {
        // Four identical tick icons are passed alongside the strings from R.array.plan_keypoint.
        val keyPointIcons : MutableList<Int> = mutableListOf()
        keyPointIcons.add(R.drawable.ic_tick)
        keyPointIcons.add(R.drawable.ic_tick)
        keyPointIcons.add(R.drawable.ic_tick)
        keyPointIcons.add(R.drawable.ic_tick)
        plansKeyPointsAdapter = SinglePlansKeyPointsAdapter(activity,AppHelpers.getStringArrayList(resources,"getStringArray(...)",R.array.plan_keypoint), keyPointIcons)
        rvKeyPoints.layoutManager = LinearLayoutManager(activity)
        rvKeyPoints.adapter = plansKeyPointsAdapter
    }

    private fun setPlansAdapter() {
        // The adapter receives the shared list itself; pos and the click positions index that same
        // list.
        plansAdapter = SinglePlansAdapter(activity, ProPlans.planDetails, this)
        rvPlans.layoutManager = LinearLayoutManager(activity)
        rvPlans.adapter = plansAdapter
    }

    override fun onSuccessfulPurchase(purchase: Purchase, productType: String) {
        AnalyticsHelper.getInstance().logEvent("event_sub_purchase_acknowledge_successfully", null)
        // The purchase's product type decides how deliverProduct records the plan.
        deliverProduct(purchase, productType)
    }

    override fun onFailedPurchase() {
        Toast.makeText(
            this@SubscriptionActivity,
            getString(R.string.subscription_fail_toast),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun deliverProduct(purchase: Purchase, productType: String) {
        // Only the first product of the purchase is used; a purchase with no products yields an
        // empty id.
        val productId = if (purchase.products.isNotEmpty()) purchase.products[0] else ""
        if (productType.equals(BillingClient.ProductType.INAPP)) {
            planDetailService.insertNewPlan(purchase.orderId.toString(), purchase.purchaseToken,  userDetail.deviceId, productId, productType, "free",false, false)
        } else {
            planDetailService.insertNewPlan(purchase.orderId.toString(), purchase.purchaseToken, userDetail.deviceId,  productId, productType, "free",false, false)
        }
        // The plan table comes from remote config cached in preferences, narrowed to this app's
        // entry.
        val planResponse = AppHelpers.readRemoteConfig(SharedPref(activity), CmnUtils, PlanResponse::class.java, "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse") as PlanResponse
        val appWiseData = CmnUtils.getRemoteConfigByApp(activity,planResponse)
        var daily_limit: Long = 0
        // The last matching entry wins. If no plan_id equals the product id, the limit stays 0.
        // For example, a matching entry with daily_count 50 passes 50 to both limit arguments
        // below.
        for (i in appWiseData.plan_details.indices) {
            if (appWiseData.plan_details[i].plan_id == productId) {
                daily_limit = appWiseData.plan_details[i].daily_count
            }
        }
        dailyLimitService.updateDailyLimit(daily_limit, 0, daily_limit, false, "free-001")
        userService.insertUserDetails(true, true)
        // A new SharedPref instance is created for each write; the premium flag and product id are
        // saved for use elsewhere.
        SharedPref(activity).isPremium(true)
        SharedPref(activity).productID(productId)
        Toast.makeText(this, getString(R.string.subscription_success_toast), Toast.LENGTH_SHORT)
            .show()
        // Called right after the toast, without waiting for the database services' callbacks,
        // whose handlers here are empty.
        afterPaymentRedirection()
    }

    private fun afterPaymentRedirection() {
        // Redraws the plan list before the screen closes.
        plansAdapter.notifyDataSetChanged()
        // Unlike closeSubscriptionPage, this path returns RESULT_OK without the show_discount
        // extra.
        if (activity.intent.getStringExtra("intent_value") == "result_page" || activity.intent.getStringExtra("intent_value") == "create_page") {
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            closeSubscriptionPageAndRedirectDashBoard()
        }
    }

    /**
     * Results from the daily limit and user services are not used by this screen.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {}

    override fun getUserDetail(userDetail: UserDetail?) {}

    override fun onUserInsert() {}

    // Selects the plan marked as default in the remote config and shows its trial or continue text
    internal fun setDefaultText() {

        // Reads the same cached remote config as deliverProduct to find which plan is flagged as
        // the default.
        val planResponse = AppHelpers.readRemoteConfig(SharedPref(activity), CmnUtils, PlanResponse::class.java, "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse") as PlanResponse
        val appWiseData = CmnUtils.getRemoteConfigByApp(activity,planResponse)
        // Every product is compared with every config entry. If several defaults match, the last
        // one sets pos and the labels.
        for(i in ProPlans.planDetails.indices) {
            for (j in appWiseData.plan_details.indices) {
                if (ProPlans.planDetails[i].productId.equals(appWiseData.plan_details[j].plan_id)) {
                    if (appWiseData.plan_details[j].is_default_selected) {
                        // Stores the product's index i, not the config index j, so pos fits
                        // ProPlans.planDetails.
                        pos = i
                        val productDetails =
                            ProPlans.planDetails.firstOrNull { it.productId == appWiseData.plan_details[j].plan_id } ?: continue
                        if (CmnUtils.hasFreeTrial(productDetails)) run {
                            txtFreeTrialText.visibility=View.VISIBLE
                            val productType = when {
                                productDetails.productId.contains("annual") -> { getString(R.string.slash_yearly) }
                                productDetails.productId.contains("week") -> { getString(R.string.slash_weekly) }
                                // An id with none of the three words gets an empty period suffix,
                                // so the text joins the price directly to the second string.
                                productDetails.productId.contains("six") -> { getString(R.string.slash_half_year) }
                                else -> { "" }
                            }
                            txtFreeTrialText.text = getString(R.string.free_trial_text_1) + CmnUtils.getFreeTrailProductPrice(productDetails) + productType + getString(R.string.free_trial_text_2)

                            btnPlans.text = getString(R.string.three_day_free_trial)
                        }else{
                            btnPlans.text = getString(R.string.continue_text)
                        }
                    }
                }
            }
        }

    }

}
