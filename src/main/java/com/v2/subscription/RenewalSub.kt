/*
 * Restores a subscription on this device: it asks Play Billing for owned subscriptions and, for
 * the first one in the PURCHASED state, records it in the plan, daily-limit and user services and
 * in shared preferences before reporting success. initBillingClient must run first, because it
 * builds the services, loads the stored user detail, builds the BillingClient and starts the
 * connection. A successful connection leads to querySubscriptions, which either calls
 * deliverProduct or reports failure. The class passes itself as the callback for all three
 * services, but its callback methods are empty.
 */
package com.v2.subscription

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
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
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils
import app.compat2.AppHelpers

class RenewalSub(
    private val activity: Activity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val subscriptionManagerCallbacks: RenewalSubscriptionCallbacks
) : PlanDetailService.PlanDetailCallBacks, DailyLimitService.DailyLimitCallBacks,UserService.UserCallbacks {

    /**
     * These lateinit fields are only assigned in initBillingClient, so touching any of them before
     * that call throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    private lateinit var planDetailService: PlanDetailService
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var userService: UserService
    private lateinit var userDetail: UserDetail

    fun initBillingClient() {
        // Initialize services
        planDetailService = PlanDetailService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        userService = UserService(activity, lifecycleScope, this)
        // The cast throws if the stored user details do not come back as a UserDetail.
        userDetail = CmnUtils.stringToObject(
            SharedPref(activity).userDetails(),
            UserDetail::class.java
        ) as UserDetail
        // Initialize billing client
        billingClient = BillingClient.newBuilder(activity)
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
        // Services and userDetail are assigned before connecting because deliverProduct, reached
        // from the connection callback, depends on them.
        connectToBillingService() // Connect to billing service immediately after initialization
    }

    interface RenewalSubscriptionCallbacks {
        fun onRenewSuccessFul()
        fun onRenewFailed()
    }

    private fun connectToBillingService() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any response code other than OK ends the flow here, and neither renewal callback
                // fires.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    AnalyticsHelper.getInstance().logEvent(  "event_sub_billing_enabled_successfully",mutableMapOf("class_name" to "renewal_subscription"))
                    querySubscriptions()
                }
            }

            // A disconnect is only logged and no reconnect is attempted.
            override fun onBillingServiceDisconnected() {
                AnalyticsHelper.getInstance().logEvent(  "event_sub_billing_enabled_failed",mutableMapOf("class_name" to "renewal_subscription"))
            }
        })
    }

    private fun deliverProduct(item: Purchase, type: String) {
        // Uses the first product id on the purchase, or an empty string if there are none.
        val productId = if (item.products.isNotEmpty()) item.products[0] else ""
        SharedPref(activity).productID( productId )
        planDetailService.insertNewPlan(
            "${item.orderId}", item.purchaseToken,
            userDetail.deviceId, productId, type,"free", false, false
        )
        val remoteConfig = CmnUtils.getRemoteConfigByApp(
            activity,
            AppHelpers.readRemoteConfig(
                SharedPref(activity),
                CmnUtils,
                PlanResponse::class.java,
                "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
            ) as PlanResponse
        )
        var totalLimit = 0L
        // Scans every plan and keeps the plan_count of the last plan whose plan_id equals
        // productId. For example, with plans a (10) and b (30) and productId b, totalLimit becomes
        // 30. With no match it stays 0.
        remoteConfig.plan_details.forEachIndexed { key, _ ->
            if (remoteConfig.plan_details[key].plan_id == productId) {
                totalLimit = remoteConfig.plan_details[key].plan_count.toLong()
            }
        }
        // The plan total is passed as both the first and third argument, with 0 in between.
        dailyLimitService.updateDailyLimit(
            totalLimit, 0L, totalLimit, false,
            "free-001"
        )
       userService.updateUserDetails(CmnUtils.getDeviceId(activity), true)
        SharedPref(activity).isPremium(true)
        SharedPref(activity).productID(productId)
        // Success is reported once the update calls above have returned.
        subscriptionManagerCallbacks.onRenewSuccessFul()
    }

    private fun querySubscriptions() {
        // "subs" restricts the query to subscription purchases.
        billingClient.queryPurchasesAsync("subs") { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only the first active subscription is delivered
                var delivered = false
                for (purchase in purchasesList) {
                    // Pending and unspecified purchases are skipped. Only the first PURCHASED
                    // entry is delivered, and then the loop breaks.
                    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                    val productId = if (purchase.products.isNotEmpty()) purchase.products[0] else ""
                    deliverProduct(purchase, "subs")
                    delivered = true
                    break
                }
                // An empty list, or one with no PURCHASED entry, counts as a failed renewal.
                if (!delivered) {
                    subscriptionManagerCallbacks.onRenewFailed()
                }
            } else {
                // A failed purchase query is reported the same way as having no active
                // subscription.
                subscriptionManagerCallbacks.onRenewFailed()
            }
        }
    }

    /**
     * All four service callbacks are empty, so results returned by the services are ignored here.
     */
    override fun onPlanFetchSuccess(planDetail: com.v2.database.model.PlanDetail) {
    }

    override fun getDailyLimit(dailyLimit: DailyLimit?) {}
    override fun onUserInsert() {  }
    override fun getUserDetail(userDetail: UserDetail?) {
    }
}
