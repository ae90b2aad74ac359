/*
 * Fetches Google Play Billing product details for plan selection and hands them to a
 * SyncPlanCallBack. initBillingClient resets the shared listProductDetails, builds a BillingClient
 * and connects. A successful setup starts the in-app query, whose handler appends its results and
 * then starts the subscription query, whose handler appends its results and reports the whole
 * list. Both queries answer through a ProductDetailsDispatcher built with this instance, and the
 * companion handlers take that instance as owner. initBillingClient must run first, because both
 * handlers write to the lateinit list.
 */
package com.v2.subscription

import android.app.Activity
import app.billing.ProductDetailsDispatcher
import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.v2.analytics.AnalyticsHelper

/**
 * The activity serves as the BillingClient context and supplies the app_name string that decides
 * which subscription IDs are requested.
 */
class SyncPlans(private val activity: Activity, private val syncPlanCallBack: SyncPlanCallBack) {

    /**
     * Built anew by each initBillingClient call; using it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    private lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    /*To handle product details response*/
    private lateinit var listProductDetails: MutableList<ProductDetails>

    /**
     * First step of the fetch chain, started only after a successful billing setup.
     */
    private fun queryInAppProducts() {
        AnalyticsHelper.getInstance().logEvent("event_sub_inapp_product_fetch_start", null)

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("lifetime_subscription")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("advance_lifetime_subscription")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()

        // The dispatcher receives this instance and the number 1, while the subscription query
        // passes 0; the answer arrives asynchronously.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsDispatcher(this, 1))
    }

    /**
     * Second step of the chain; it is started only from handleInAppProductsResult.
     */
    private fun querySubsProducts() {
        AnalyticsHelper.getInstance().logEvent("event_sub_subs_product_fetch_start", null)

        // Picked by comparing the app_name string against fixed names; a name that matches no
        // branch gets the generic "monthly_subscription_advance" ID, and the annual and weekly
        // choices below fall back the same way.
        val monthlySubsId = if(activity.getString(R.string.app_name) == "AI Academic" || activity.getString(R.string.app_name) == "AI Legal Assistant") {
            "academic_monthly_subscription_advance"
        } else if(activity.getString(R.string.app_name) == "AI Legal Document") {
            "1month_subscription"
        } else if(activity.getString(R.string.app_name) == "AI Lyrics") {
            "lyrics_monthly_subscription_advance"
        } else {
            "monthly_subscription_advance"
        }

        val annualSubsId = if(activity.getString(R.string.app_name) == "AI Academic") {
            "academic_annual_subscription_advance"
        } else if(activity.getString(R.string.app_name) == "AI Legal Assistant") {
            "legal_annual_subscription_advance"
        } else if(activity.getString(R.string.app_name) == "AI Lyrics") {
            "lyrics_annual_subscription_advance"
        } else {
            "annual_subscription_advance"
        }

        val weeklySubsId = if(activity.getString(R.string.app_name) == "AI Legal Assistant") {
            "legal_weekly_subscription_advance"
        } else if(activity.getString(R.string.app_name) == "AI Academic") {
            "academic_weekly_subscription_advance"
        } else if(activity.getString(R.string.app_name) == "AI Lyrics") {
            "lyrics_weekly_subscription_advance"
        } else {
            "weekly_subscription_advance"
        }

        // Eight IDs go out in one request: the three app-specific ones chosen above, then five
        // fixed ones.
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(monthlySubsId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(annualSubsId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(weeklySubsId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("annual_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("sixmonths_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("discount_legal_annual_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("weekly_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("monthly_subscription")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsDispatcher(this, 0))
    }

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            // Fires when the service connection drops and reports it to the callback as a fetch
            // failure with a fixed message.
            override fun onBillingServiceDisconnected() {
                AnalyticsHelper.getInstance().logEvent("event_sub_billing_enabled_failed", mutableMapOf("class_name" to "sync_plan"))
                syncPlanCallBack.onPlanFetchedFail("Billing enabling failed")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup starts the chain, with the in-app query first; any other code
                // passes the library's debug message to the callback, and nothing is queried.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    AnalyticsHelper.getInstance().logEvent("event_sub_billing_enabled_successfully", mutableMapOf("class_name" to "sync_plan"))
                    queryInAppProducts()
                } else {
                    syncPlanCallBack.onPlanFetchedFail("${billingResult.debugMessage}")
                }
            }
        })
    }

    /**
     * Entry point; call it once per fetch, because everything after it runs asynchronously.
     */
    fun initBillingClient() {
        // Cleared here so a repeated initBillingClient starts a fresh accumulation instead of
        // appending to earlier results.
        listProductDetails = mutableListOf()

        // Purchase updates are not handled here; this class only fetches plans
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases -> }

        billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // The connection is asynchronous, so this returns before any product details exist;
        // results reach the caller only through syncPlanCallBack.
        startConnection()
    }

    /**
     * Receives the outcome of a fetch. A failure can come from setup, from disconnection or from
     * the subscription query, but never from the in-app query alone.
     */
    interface SyncPlanCallBack {
        fun onPlanFetchedSuccessfully(productDetailsList: List<ProductDetails>)
        fun onPlanFetchedFail(error: String)
    }

    /**
     * The handlers live in the companion and take the instance as owner; with(owner) lets them
     * reach its private list, its callback and querySubsProducts, which a companion may access.
     */
    companion object {
        /**
         * Subscription product details answer, registered through ProductDetailsDispatcher.
         */
        @JvmStatic
        fun handleSubsProductsResult(owner: SyncPlans, billingResult: BillingResult, productDetailsList: List<ProductDetails>): Unit = with(owner) {
            // An OK code with an empty list is treated as a failure too.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                AnalyticsHelper.getInstance().logEvent("event_sub_subs_product_fetch_success", null)
                for (productDetails in productDetailsList) {
                    listProductDetails.add(productDetails)
                }
                // Passes the shared mutable list itself, holding both the in-app and the
                // subscription entries; for example, 2 in-app and 5 subscription details give 7
                // entries.
                syncPlanCallBack.onPlanFetchedSuccessfully(listProductDetails)
            } else {
                AnalyticsHelper.getInstance().logEvent(
                    "event_sub_subs_product_fetch_fail",
                    mutableMapOf("error" to billingResult.debugMessage)
                )
                // Reported as a failure even when the in-app step already added entries; those
                // entries stay in the list but are not delivered.
                syncPlanCallBack.onPlanFetchedFail("Subscription product fetch failed ${billingResult.debugMessage}")
            }
        }

        /**
         * In-app product details answer, registered through ProductDetailsDispatcher.
         */
        @JvmStatic
        fun handleInAppProductsResult(owner: SyncPlans, billingResult: BillingResult, productDetailsList: List<ProductDetails>): Unit = with(owner) {
            // A failure here is only logged, and the callback is not told.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                AnalyticsHelper.getInstance().logEvent("event_sub_inapp_product_fetch_success", null)
                for (productDetails in productDetailsList) {
                    listProductDetails.add(productDetails)
                }
            } else {
                AnalyticsHelper.getInstance().logEvent(
                    "event_sub_inapp_product_fetch_fail",
                    mutableMapOf("error" to billingResult.debugMessage)
                )
            }
            // Runs on both branches, so subscriptions are queried whether or not the in-app fetch
            // succeeded, and always after any in-app entries have been added.
            querySubsProducts()
        }
    }
}
