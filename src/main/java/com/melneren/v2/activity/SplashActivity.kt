/*
 * Runs the startup chain that loads remote configuration, makes sure a user record exists, settles
 * premium status and sets the day's usage quota, then fetches plans. Each step starts from the
 * callback of the step before. Config success or failure inserts the user, and onUserInsert looks
 * that user up by device ID. getUserDetail branches on premium: premium users pass through the
 * plan and billing checks to the daily-limit lookup, and getDailyLimit ends the chain with
 * fetchPlans. SharedPref holds the premium flag, product ID, limit and used count shared along the
 * way, and a rotating status message runs alongside.
 */
package com.melneren.v2.activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.compat2.AppHelpers
import com.ai.app.lib_main_android_v2.R
import com.android.billingclient.api.Purchase
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.PlanDetail
import com.v2.database.model.UserDetail
import com.v2.database.service.DailyLimitService
import com.v2.database.service.PlanDetailService
import com.v2.database.service.UserService
import com.v2.listener.RemoteConfigListener
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.RenewalSub
import com.v2.subscription.SubManager
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class SplashActivity : BaseActivity(), UserService.UserCallbacks,
    DailyLimitService.DailyLimitCallBacks, RemoteConfigListener, PlanDetailService.PlanDetailCallBacks,
    RenewalSub.RenewalSubscriptionCallbacks {

    /**
     * All three services get lifecycleScope and this activity as callback target, so their results
     * come back through the overrides below.
     */
    private lateinit var userService: UserService
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var planDetailService: PlanDetailService;
    private lateinit var txtVersionCode: AppCompatTextView;
    private lateinit var txtSplashMsg: AppCompatTextView;
    /**
     * Loading messages from a string array, shown in turn by changeTextPeriodically.
     */
    private lateinit var texts: Array<String>

    /**
     * Walks the messages once, holding each for three seconds, and leaves the last one on screen.
     * Because it runs in lifecycleScope, it stops when the activity is destroyed.
     */
    private fun changeTextPeriodically() {
        lifecycleScope.launch {
            texts.forEach { text ->
                txtSplashMsg.text = text
                delay(3000) // Delay for 3 seconds
            }
        }
    }

    /**
     * The services must exist before fetchRemoteConfig runs, because both config callbacks call
     * userService straight away.
     */
    private fun init() {
        userService = UserService(getActivity(), lifecycleScope, this)
        dailyLimitService = DailyLimitService(getActivity(), lifecycleScope, this)
        planDetailService = PlanDetailService(getActivity(), lifecycleScope, this)
        txtSplashMsg = findViewById(R.id.txtSplashMsg)
        txtVersionCode = findViewById(R.id.txtVersionCode)
        texts = resources.getStringArray(R.array.splash_loading_texts)
        // The label is the version prefix string followed by the app's version name.
        txtVersionCode.text = getString(R.string.version) + Utils.getAppVersionName(this)
        changeTextPeriodically()
        // Starts the chain, whose result comes back through onRemoteConfigSuccess or
        // onRemoteConfigFailed.
        fetchRemoteConfig(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AnalyticsHelper.getInstance().logEvent("event_app_splash_shown", null)
        init()
    }

    /**
     * Runs once the user row is written. The lookup key is the device ID, and the result arrives
     * in getUserDetail.
     */
    override fun onUserInsert() {
        userService.getUserByID(CmnUtils.getDeviceId(getActivity()))
    }

    /**
     * A null detail ends the chain here, so no limit lookup and no fetchPlans follow. Premium
     * users go through the plan check first, and free users go straight to the daily limit.
     */
    override fun getUserDetail(userDetail: UserDetail?) {
        if (userDetail != null) {
            if (userDetail.isPremium) {
                getSharedPref().isPremium(true);
                planDetailService.getLatestPlan();
            } else {
                getSharedPref().isPremium(false);
                dailyLimitService.getDailyLimitByID("free-001")
            }
        }
    }

    override fun getDailyLimit(dailyLimit: DailyLimit?) {

        // The stored remote config is read as a PlanResponse and narrowed to this app's entry,
        // which supplies both the per-plan and the free quotas.
        val planResp = AppHelpers.readRemoteConfig(SharedPref(getActivity()), CmnUtils, PlanResponse::class.java, "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse") as PlanResponse

        val appWiseData =
            CmnUtils.getRemoteConfigByApp(getActivity(), planResp);

        var daily_count = 0.toLong();

        // For premium users the quota is the daily_count of the plan whose plan_id equals the
        // saved product ID. If none match, it stays 0; if several match, the last one wins.
        if (getSharedPref().isPremium()) {
            for (plan in appWiseData.plan_details) {
                if (plan.plan_id == getSharedPref().productID()) {
                    daily_count = plan.daily_count;
                }
            }
        } else {
            daily_count = appWiseData.free_user_daily_count
        }

        // With no row yet, one is created with the full quota unused and not expired.
        if (dailyLimit == null) {
            dailyLimitService.insertDailyLimit(daily_count, 0, daily_count, false, "free-001")
        } else {
            // On a new day the row is reset to the full quota with nothing used.
            if (Utils.checkForNewDay(getActivity())){
                dailyLimitService.updateDailyLimit(daily_count, 0, daily_count, false, "free-001")
            }

            // When the quota differs from the saved one, the row keeps the used count and
            // recomputes what is left. For example, limit 10 with 4 used gives 6 left and not
            // expired, while 10 used gives 0 left and expired. The new limit is then saved, so
            // this runs only when the quota changes.
            if (getSharedPref().dailyCountLimit() != daily_count) {
                val isExpired = if (daily_count - getSharedPref().dailyUsedCount() > 0) false else true
                dailyLimitService.updateDailyLimit(daily_count, getSharedPref().dailyUsedCount(), daily_count - getSharedPref().dailyUsedCount(), isExpired , "free-001")
                getSharedPref().dailyCountLimit(daily_count)
            }

        }

        // Reached whether the row was inserted, reset, updated or left alone.
        fetchPlans();
    }

    override fun onRemoteConfigSuccess() {
        AnalyticsHelper.getInstance()
            .logEvent("event_app_remote_config_success", null)
        userService.insertUserDetails(false, false)
    }

    /**
     * The error text is logged with the event. The bundled app_values.json from assets is then
     * saved as the config values, so getDailyLimit can still read quotas, and the chain goes on as
     * on success.
     */
    override fun onRemoteConfigFailed(exception: String) {
        val eventData = mutableMapOf<String, String>()
        eventData["error"] = exception
        AnalyticsHelper.getInstance().logEvent("event_app_remote_config_fail", eventData)
        Toast.makeText(getActivity(), getString(R.string.check_internet_toast), Toast.LENGTH_SHORT).show()
        val localConfigVals = CmnUtils.readJsonFromAssets(this, "app_values.json")
        getSharedPref().remoteConfigValues(localConfigVals)
        userService.insertUserDetails(false, false)
    }

    /**
     * Saves the product ID for the quota lookup in getDailyLimit. One-time "inapp" products go
     * straight to the daily limit. Otherwise billing is queried: an active purchase reads the
     * limit, and an inactive one clears premium state and inserts the user again with the second
     * flag set.
     */
    override fun onPlanFetchSuccess(planDetail: PlanDetail) {
        getSharedPref().productID(planDetail.productId)
        if (planDetail.productType == "inapp") {
            dailyLimitService.getDailyLimitByID("free-001")
        } else {
            SubManager(getActivity(), object: SubManager.SubscriptionManagerCallbacks {
                override fun activePurchase(purchase: Purchase) {
                    dailyLimitService.getDailyLimitByID("free-001")
                }

                override fun unActivePurchase() {
                    getSharedPref().isPremium(false);
                    getSharedPref().productID("");
                    userService.insertUserDetails(false, true)
                }
            }).initBillingClient()
        }
    }

    /**
     * Continues the same way as an active purchase, by reading the daily limit.
     */
    override fun onRenewSuccessFul() {
        dailyLimitService.getDailyLimitByID("free-001")
    }

    /**
     * Matches unActivePurchase: clears premium and product ID, then writes the user again.
     */
    override fun onRenewFailed() {
        getSharedPref().isPremium(false);
        getSharedPref().productID("");
        userService.insertUserDetails(false, true)
    }
}
