/*
 * Runs one Play purchase for a given product and reports the bought item. initBillingClient stores
 * the product, clears the delivered flag, builds a client whose purchase listener handles results,
 * and connects; an OK setup launches the subscription or one-time flow by the product's type. When
 * the listener sees a PURCHASED, not yet acknowledged purchase, verifySubPurchase acknowledges it
 * and calls onSuccessfulPurchase with the product's type. Setup errors, disconnects, cancellations
 * and launch errors are only logged. initBillingClient must run before either launch method, since
 * both use the lateinit client.
 */
package com.v2.subscription

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.common.collect.ImmutableList
import com.v2.analytics.AnalyticsHelper

class LaunchFlow(
    private val activity: Activity,
    private val launchFlowCallback: LaunchFlowCallback
) {
    private lateinit var billingClient: BillingClient
    private lateinit var productDetails: ProductDetails
    /**
     * Ensures at most one purchase is reported: set on the first qualifying purchase and cleared
     * only by initBillingClient.
     */
    private var isDelivered: Boolean = false

    private fun startConnection(productDetails: ProductDetails) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Other setup results log two events and launch nothing.
                if (billingResult.responseCode == 0) {
                    AnalyticsHelper.instance.logEvent(
                        "event_sub_billing_enabled_successfully",
                        mutableMapOf("class_name" to "launch_flow")
                    )
                    AnalyticsHelper.instance.logEvent(
                        "event_sub_launch_buy_flow_start",
                        null
                    )
                    // Any type other than SUBS, including INAPP, goes to the one-time flow, which
                    // sends no offer token.
                    if (productDetails.productType == BillingClient.ProductType.SUBS) {
                        launchPurchaseFlowForSubs(productDetails)
                    } else {
                        launchPurchaseFlowForInApp(productDetails)
                    }
                } else {
                    AnalyticsHelper.instance.logEvent(
                        "event_sub_purchase_cancelled",
                        mutableMapOf("reason" to billingResult.debugMessage)
                    )
                    AnalyticsHelper.instance.logEvent(
                        "event_sub_launch_buy_flow_failed",
                        mutableMapOf("error" to billingResult.debugMessage)
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                AnalyticsHelper.instance.logEvent(
                    "event_sub_billing_enabled_failed",
                    mutableMapOf("class_name" to "launch_flow")
                )
                AnalyticsHelper.instance.logEvent(
                    "event_sub_purchase_cancelled",
                    mutableMapOf("reason" to "onBillingServiceDisconnected")
                )
            }
        })
    }

    /**
     * Acknowledges by purchase token whatever the product type; the empty listener leaves the
     * acknowledge outcome unchecked, and the success callback below runs without waiting for it.
     */
    private fun verifySubPurchase(purchase: Purchase) {
        val ackPurchaseResult = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(ackPurchaseResult) {}
        AnalyticsHelper.instance.logEvent(
            "event_sub_purchased_product",
            mutableMapOf("product_id" to productDetails.productId)
        )
        // The type reported comes from the stored productDetails, not from the purchase.
        val type = productDetails.productType
        launchFlowCallback.onSuccessfulPurchase(purchase, type)
    }

    fun initBillingClient(productDetails: ProductDetails) {
        this.productDetails = productDetails
        // Cleared on every init so the new flow can report its own purchase.
        isDelivered = false
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    purchases != null
                ) {
                    // With several qualifying purchases in one update, only the first is
                    // delivered, and the flag also blocks later updates until the next init.
                    for (purchase in purchases) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            !purchase.isAcknowledged && !isDelivered
                        ) {
                            isDelivered = true
                            verifySubPurchase(purchase)
                        }
                    }
                } else {
                    // failed or cancelled
                    AnalyticsHelper.instance.logEvent(
                        "event_sub_purchase_cancelled",
                        mutableMapOf("reason" to billingResult.debugMessage)
                    )
                }
            }
            .build()
        startConnection(productDetails)
    }

    fun launchPurchaseFlowForInApp(productDetails: ProductDetails) {
        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // This result only says whether the purchase screen started; the purchase outcome arrives
        // later in the listener set in initBillingClient.
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            AnalyticsHelper.instance.logEvent(
                "event_sub_purchase_cancelled",
                mutableMapOf("reason" to billingResult.debugMessage)
            )
        }
    }

    fun launchPurchaseFlowForSubs(productDetails: ProductDetails) {
        // Requires offer details to be present (checkNotNull throws IllegalStateException
        // otherwise) and non-empty, since the first offer's token is sent, e.g. with offers basic
        // and trial the basic token is used.
        checkNotNull(productDetails.subscriptionOfferDetails)
        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            AnalyticsHelper.instance.logEvent(
                "event_sub_purchase_cancelled",
                mutableMapOf("reason" to billingResult.debugMessage)
            )
        }
    }

    /**
     * onSuccessfulPurchase receives the purchase just acknowledged and the product type stored at
     * init.
     */
    interface LaunchFlowCallback {
        fun onFailedPurchase()

        fun onSuccessfulPurchase(purchase: Purchase, productType: String)
    }
}
