/*
 * Restores a user's earlier Play purchase and turns it into local premium state. initBillingClient
 * stores the callback, creates the three database services and reads the saved user record, then
 * connects a BillingClient. A successful setup queries subscriptions first, and one-time purchases
 * only when no subscription is in the PURCHASED state. When a query yields a purchased item, the
 * newest one goes to deliverProduct, which records the plan, sets the daily limit from remote
 * config, marks the user premium and reports onPlanRestored; a non-OK query, or no purchase at
 * all, reports onPlanRestoreFail. initBillingClient sets every lateinit field, so it must run
 * before any other call.
 */
package com.v2.subscription

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import app.billing.PurchasesResponseDispatcher
import app.compat2.AppHelpers
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.UserDetail
import com.v2.database.service.DailyLimitService
import com.v2.database.service.PlanDetailService
import com.v2.database.service.UserService
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

/**
 * Implements the three service callback interfaces so it can pass itself to each service it
 * creates; the restore never waits on those callbacks.
 */
class BillingManager(
    private val activity: Activity,
    private val lifecycleScope: LifecycleCoroutineScope
) : PlanDetailService.PlanDetailCallBacks, DailyLimitService.DailyLimitCallBacks,
    UserService.UserCallbacks {

    private lateinit var billingClient: BillingClient
    private lateinit var billingManagerCallback: BillingManagerCallback
    private lateinit var planDetailService: PlanDetailService
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var userService: UserService
    /**
     * Saved user record read in initBillingClient; its deviceId becomes part of the plan row
     * written in deliverProduct.
     */
    private lateinit var userDetail: UserDetail

    private fun connectToBillingService() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A response code of 0 is BillingResponseCode.OK; only that starts the restore
                // chain, and any other setup result ends here without a callback.
                if (billingResult.responseCode == 0) {
                    AnalyticsHelper.instance.logEvent(
                        "event_sub_billing_enabled_successfully",
                        mutableMapOf("class_name" to "billing_manager")
                    )
                    fetchSubscriptions()
                }
            }

            // A disconnect is logged only; no reconnect is attempted here.
            override fun onBillingServiceDisconnected() {
                AnalyticsHelper.instance.logEvent(
                    "event_sub_billing_enabled_failed",
                    mutableMapOf("class_name" to "billing_manager")
                )
            }
        })
    }

    /**
     * Applies one restored purchase, in this order: save the product id, insert a plan row from
     * the order id, token and saved deviceId, derive the daily limit, update the user, set the
     * premium flag, then call onPlanRestored.
     */
    private fun deliverProduct(purchase: Purchase, type: String) {
        var mypath = ""
        if (purchase.products.isNotEmpty()) {
            // Only the first product id is used; with none listed, mypath keeps its initial value
            // and that is what gets stored.
            mypath = purchase.products[0]
        }
        // The product id is saved before any database write, so it is kept even if a later step
        // throws.
        SharedPref(activity).productID(mypath)

        // update plan details
        if (type == BillingClient.ProductType.INAPP) {
            AnalyticsHelper.instance.logEvent(
                "event_sub_plan_restored",
                mutableMapOf("restored_plan" to mypath)
            )
            planDetailService.insertNewPlan(
                purchase.orderId.toString(),
                purchase.purchaseToken,
                userDetail.deviceId,
                mypath,
                type,
                "free",
                false,
                false
            )
        } else {
            AnalyticsHelper.instance.logEvent(
                "event_sub_plan_restored",
                mutableMapOf("restored_plan" to mypath)
            )
            planDetailService.insertNewPlan(
                purchase.orderId.toString(),
                purchase.purchaseToken,
                userDetail.deviceId,
                mypath,
                type,
                "free",
                false,
                false
            )
        }


        // The as cast throws if the remote config read does not give a PlanResponse, which stops
        // the restore before the daily limit, user and premium updates.
        val planResponse = AppHelpers.readRemoteConfig(
            SharedPref(activity),
            CmnUtils,
            PlanResponse::class.java,
            "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
        ) as PlanResponse
        val plan: AppWiseData = CmnUtils.getRemoteConfigByApp(activity, planResponse)
        // Stays 0 when no plan entry matches the product id; with several matches the last wins,
        // e.g. entries a:5, b:10, b:20 and product b give 20.
        var dailyLimit = 0L
        for (i in plan.plan_details.indices) {
            if (plan.plan_details[i].plan_id == mypath) {
                dailyLimit = plan.plan_details[i].daily_count
            }
        }
        //update daily limits
        dailyLimitService.updateDailyLimit(dailyLimit, 0L, dailyLimit, false, "free-001")
        // update user details.
        userService.updateUserDetails(CmnUtils.getDeviceId(activity), true)
        // The premium flag is set only after the database updates are requested, and the callback
        // is notified last.
        SharedPref(activity).isPremium(true)
        billingManagerCallback.onPlanRestored()
    }

    /**
     * Fallback query, reached only when no subscription is PURCHASED; the dispatcher receives this
     * manager and index 0.
     */
    private fun fetchPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, PurchasesResponseDispatcher(this, 0))
    }

    /**
     * First query after a successful setup; the dispatcher receives this manager and index 1.
     */
    private fun fetchSubscriptions() {
        billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, PurchasesResponseDispatcher(this, 1))
    }

    /**
     * Must be called before anything else; it fills every lateinit field and then connects.
     */
    fun initBillingClient(billingManagerCallback: BillingManagerCallback) {
        this.billingManagerCallback = billingManagerCallback
        planDetailService = PlanDetailService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        userService = UserService(activity, lifecycleScope, this)

        // get user details from storage
        userDetail = CmnUtils.stringToObject(
            SharedPref(activity).userDetails(),
            UserDetail::class.java
        ) as UserDetail

        // By this point userDetail has been read: the as cast above throws if the stored value
        // does not yield a UserDetail, and then no client is built.
        billingClient = BillingClient.newBuilder(activity)
            // purchase updates are not handled here
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()

        // Connecting last ensures every field the setup and query callbacks read is already set.
        connectToBillingService()
    }

    /**
     * Each path through the two query callbacks ends in one of these calls.
     */
    interface BillingManagerCallback {
        fun onPlanRestored()

        fun onPlanRestoreFail()
    }

    override fun onUserInsert() {
        // Not needed
    }

    override fun onPlanFetchSuccess(planDetail: com.v2.database.model.PlanDetail) {
        // Not needed
    }

    override fun getUserDetail(userDetail: UserDetail?) {
        // Not needed
    }

    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        // Not needed
    }

    companion object {
        /**
         * Subscriptions answer, registered through PurchasesResponseDispatcher.
         */
        @JvmStatic
        fun fetchSubscriptionsCallback(owner: BillingManager, billingResult: BillingResult, purchases: List<Purchase>): Unit = with(owner) {
            // A non-OK subscription query fails at once, without trying one-time purchases.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Pending and other non-PURCHASED items are dropped, so only completed purchases
                // can be restored.
                val completedPurchases = purchases.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }
                if (completedPurchases.isEmpty()) {
                    fetchPurchases()
                } else {
                    // Picks the newest purchase by purchaseTime, e.g. times 100 and 250 select the
                    // one at 250.
                    val product = completedPurchases.maxByOrNull { it.purchaseTime }
                    if (product != null) {
                        deliverProduct(product, BillingClient.ProductType.SUBS)
                    } else {
                        billingManagerCallback.onPlanRestoreFail()
                    }
                }
            } else {
                billingManagerCallback.onPlanRestoreFail()
            }
        }

        /**
         * In-app purchases answer, registered through PurchasesResponseDispatcher.
         */
        @JvmStatic
        fun fetchPurchasesCallback(owner: BillingManager, billingResult: BillingResult, purchases: List<Purchase>): Unit = with(owner) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val completedPurchases = purchases.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }
                // Unlike the subscription callback, an empty result here ends the chain with
                // onPlanRestoreFail, since no further query follows.
                if (completedPurchases.isEmpty()) {
                    billingManagerCallback.onPlanRestoreFail()
                } else {
                    val product = completedPurchases.maxByOrNull { it.purchaseTime }
                    if (product != null) {
                        deliverProduct(product, BillingClient.ProductType.INAPP)
                    } else {
                        billingManagerCallback.onPlanRestoreFail()
                    }
                }
            } else {
                billingManagerCallback.onPlanRestoreFail()
            }
        }
    }
}
