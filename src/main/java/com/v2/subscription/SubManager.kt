/*
 * Reports whether the user holds an active subscription. initBillingClient builds the
 * BillingClient and connects, and a successful setup triggers fetchSubscriptions. That method
 * calls activePurchase with the first PURCHASED subscription, or unActivePurchase when there is
 * none or the query fails. Each successful setup therefore produces exactly one callback.
 */
package com.v2.subscription

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.v2.analytics.AnalyticsHelper

class SubManager(
    private val activity: Activity,
    private val subscriptionManagerCallbacks: SubscriptionManagerCallbacks
) {

    /**
     * Assigned only in initBillingClient, which must be called before anything else.
     */
    private lateinit var billingClient: BillingClient

    fun initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
        connectToBillingService() // Connect to billing service immediately after initialization
    }

    interface SubscriptionManagerCallbacks {
        fun activePurchase(purchase: Purchase)
        fun unActivePurchase()
    }

    private fun connectToBillingService() {
        billingClient.startConnection(object : BillingClientStateListener {
            // Only an OK setup result moves on to the purchase query; other codes produce no
            // callback.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    AnalyticsHelper.getInstance().logEvent(  "event_sub_billing_enabled_successfully",mutableMapOf("class_name" to "subscription_manager"))
                    fetchSubscriptions()
                }
            }

            // A disconnect is logged only, with no retry and no callback.
            override fun onBillingServiceDisconnected() {
                AnalyticsHelper.getInstance().logEvent(  "event_sub_billing_enabled_failed",mutableMapOf("class_name" to "subscription_manager"))
            }
        })
    }

    private fun fetchSubscriptions() {
        // Queries owned purchases of the subscription type.
        billingClient.queryPurchasesAsync("subs") { billingResult, purchasesList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only the first active purchase is reported
                var reported = false
                for (purchase in purchasesList) {
                    // Non-PURCHASED states are skipped, and the first PURCHASED purchase is
                    // reported before the loop stops.
                    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                    (if (purchase.products.isNotEmpty()) purchase.products[0] else "").contains("life")
                    subscriptionManagerCallbacks.activePurchase(purchase)
                    reported = true
                    break
                }
                // Covers an empty purchase list as well as one with no PURCHASED entry.
                if (!reported) {
                    subscriptionManagerCallbacks.unActivePurchase()
                }
            } else {
                // A non-OK query result is reported as no active purchase.
                subscriptionManagerCallbacks.unActivePurchase()
            }
        }
    }
}
