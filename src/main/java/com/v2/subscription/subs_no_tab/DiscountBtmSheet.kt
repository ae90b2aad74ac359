/*
 * Shows a bottom sheet that offers one discounted plan, read from ProPlans.discountedPlan, with
 * its store price, and starts a purchase when the buy button is pressed. Setup runs from
 * onViewCreated: it stores the host activity, binds views and click listeners, and builds the
 * plan, daily-limit and user services on the fragment's lifecycleScope. A purchase result comes
 * back through the LaunchFlow callbacks. On success, deliverProduct saves the plan, sets a daily
 * limit taken from remote config and marks the user premium. Each exit either finishes the host
 * activity or restarts a redirect class named in resources.
 */
package com.v2.subscription.subs_no_tab

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope

import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.PlanDetail
import com.v2.database.model.UserDetail
import com.v2.database.service.DailyLimitService
import com.v2.database.service.PlanDetailService
import com.v2.database.service.UserService
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.LaunchFlow
import com.v2.subscription.PlanConstants
import com.v2.subscription.plans.ProPlans
import com.v2.utilities.CmnUtils

/**
 * The fragment is its own click listener and the callback target for LaunchFlow and all three
 * database services, so every result comes back to this instance.
 */
class DiscountBtmSheet: BottomSheetDialogFragment(), View.OnClickListener, LaunchFlow.LaunchFlowCallback,
    PlanDetailService.PlanDetailCallBacks, DailyLimitService.DailyLimitCallBacks, UserService.UserCallbacks {

    private lateinit var userService  : UserService
    private lateinit var btnPlans : AppCompatButton
    private lateinit var txtPrivacyPolicy : AppCompatTextView
    private lateinit var txtTermAndCondition : AppCompatTextView
    private lateinit var txtPlanPrice : AppCompatTextView
    private lateinit var imgCrossBtn : AppCompatImageView
    private lateinit var activity: Activity
    private var sharedPref: SharedPref? = null
    private lateinit var userDetail: UserDetail
    private lateinit var planDetailService: PlanDetailService
    private lateinit var dailyLimitService: DailyLimitService
    private var pos: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Expand the sheet to 90% of the screen height and lock it in place
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                // For example, a 2000-pixel-tall screen gives a sheet height of 1800 pixels.
                val height = (resources.displayMetrics.heightPixels * 0.90).toInt()

                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = height
                bottomSheet.layoutParams = layoutParams

                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With dragging off and outside touches not cancelling, the cross button is the
                // only control on the sheet that closes it.
                behavior.isDraggable = false
            }
        }

        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_discount, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.getInstance().logEvent("event_sub_discount_shown", null)
        // Every later method reads this field, so none of them may run before onViewCreated.
        activity = requireActivity()
        init(view)
    }

    @SuppressLint("SetTextI18n")
    private fun init(view : View){
        initializeView(view)
        initializeClickListener()
        sharedPref = SharedPref(activity)
        planDetailService = PlanDetailService(activity,lifecycleScope,this)
        dailyLimitService = DailyLimitService(activity,lifecycleScope,this)
        userService  = UserService(activity,lifecycleScope,this)
        // The stored user JSON is decoded once here, and deliverProduct later reads the deviceId
        // from it.
        userDetail = CmnUtils.stringToObject(SharedPref(activity).userDetails(), UserDetail::class.java) as UserDetail

        val plan = ProPlans.discountedPlan

        // If no discounted plan is loaded, the price text keeps whatever the layout shows.
        if (plan != null){
            if (plan.productType == BillingClient.ProductType.INAPP) {
                // One-time products show the plain formatted price with no period suffix.
                val price = plan.oneTimePurchaseOfferDetails?.formattedPrice as String
                txtPlanPrice.text = price
            }else{
                if (CmnUtils.hasFreeTrial(plan)){
                    // The suffix comes from a case-insensitive substring match on productId, and
                    // the first match wins. For example, "Annual_Pro" matches "annual" and gets
                    // slash_yearly. An id containing both "week" and "annual" gets the weekly
                    // suffix. An id that matches none leaves the price unset.
                    when{
                        plan.productId.contains("week",true) -> {
                            txtPlanPrice.text = "${CmnUtils.getFreeTrailProductPrice(plan) as String}${PlanConstants.slash_weekly}"
                        }

                        plan.productId.contains("annual",true) -> {
                            txtPlanPrice.text = "${CmnUtils.getFreeTrailProductPrice(plan) as String}${PlanConstants.slash_yearly}"
                        }

                        plan.productId.contains("six",true) -> {
                            txtPlanPrice.text = "${CmnUtils.getFreeTrailProductPrice(plan) as String}${PlanConstants.slash_half_year}"
                        }
                    }
                }else{
                    // With no free trial, the price comes from the first pricing phase of the
                    // first offer.
                    val price = plan.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice as String
                    when{
                        plan.productId.contains("week",true) -> {
                            txtPlanPrice.text = "${price}${PlanConstants.slash_weekly}"
                        }

                        plan.productId.contains("annual",true) -> {
                            txtPlanPrice.text = "${price}${PlanConstants.slash_yearly}"
                        }

                        plan.productId.contains("six",true) -> {
                            txtPlanPrice.text = "${price}${PlanConstants.slash_half_year}"
                        }
                    }
                }
            }
        }
    }

    private fun initializeClickListener(){
        btnPlans.setOnClickListener(this)
        imgCrossBtn.setOnClickListener(this)
        txtPrivacyPolicy.setOnClickListener(this)
        txtTermAndCondition.setOnClickListener(this)
    }

    private fun initializeView(view : View){
        btnPlans = view.findViewById(R.id.btnPlans)
        txtPlanPrice = view.findViewById(R.id.txtPlanPrice)
        txtPrivacyPolicy = view.findViewById(R.id.txtPrivacyPolicy)
        txtTermAndCondition = view.findViewById(R.id.txtTermAndCondition)
        imgCrossBtn = view.findViewById(R.id.imgCrossBtn)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btnPlans -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_discount_btn_buy_pressed", null)
                val plan = ProPlans.discountedPlan

                if (plan != null){
                    // LaunchFlow reports the outcome back through onSuccessfulPurchase or
                    // onFailedPurchase on this fragment.
                    val launchFlow = LaunchFlow(activity, this)
                    launchFlow.initBillingClient(plan)
                } else{
                    Toast.makeText(activity,"Plan not found",Toast.LENGTH_SHORT).show()
                    // When the host was opened from the result or create page, finishing it goes
                    // back to that screen. A missing or different extra sends the user to the
                    // redirect class instead.
                    if (activity.intent.getStringExtra("discount_redirection") == "result_page" || activity.intent.getStringExtra("discount_redirection") == "create_page"){
                        closeSubscriptionPage()
                    }else{
                        closeSubscriptionPageAndRedirectDashBoard()
                    }
                }
            }
            R.id.imgCrossBtn -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_discount_close_btn_pressed", null)
                dismiss()
            }
            R.id.txtTermAndCondition -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_discount_privacy_pressed", null)
                CmnUtils.privacyPolicy(activity)
            }
            R.id.txtPrivacyPolicy -> {
                AnalyticsHelper.getInstance().logEvent("event_sub_discount_privacy_pressed", null)
                CmnUtils.privacyPolicy(activity)
            }
        }
    }


    private fun closeSubscriptionPage(){
        activity.finish()
    }

    private fun closeSubscriptionPageAndRedirectDashBoard(){
        val mainclass: Class<*> = try {
            // The target activity is named by a string resource. If that class is missing, the
            // error is rethrown as a RuntimeException and ends the app.
            Class.forName(resources.getString(R.string.sub_close_redirection_class))
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
        val i = Intent(activity, mainclass)
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are removed rather than a second copy being stacked.
        i.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(i)
        activity.finish()
    }

    /**
     * This is reached only through LaunchFlow, and it hands the purchase straight to
     * deliverProduct.
     */
    override fun onSuccessfulPurchase(purchase: Purchase, productType: String) {
        AnalyticsHelper.getInstance().logEvent("event_sub_purchase_acknowledge_successfully", null)
        deliverProduct(purchase,productType)
    }


    override fun onFailedPurchase() {
        Toast.makeText(activity,"Subscription Purchasing Failed",Toast.LENGTH_SHORT).show()
    }


    private fun deliverProduct(purchase: Purchase, productType: String) {

        // Only the first product of the purchase is used. An empty list gives "", which matches no
        // plan_details entry, so the daily limit below stays 0.
        val productId = if (purchase.products.isNotEmpty()) purchase.products[0] else ""

        if (productType == BillingClient.ProductType.INAPP){
            planDetailService.insertNewPlan(purchase.orderId.toString(), purchase.purchaseToken, userDetail.deviceId, productId, productType, "free", isPlanExpired = false, isPlanRenewed = false)
        }else{
            planDetailService.insertNewPlan(purchase.orderId.toString(), purchase.purchaseToken,userDetail.deviceId,productId, productType, "free", isPlanExpired = false, isPlanRenewed = false)
        }

        // The remote config JSON is read from shared preferences and parsed as a PlanResponse,
        // then passed to getRemoteConfigByApp to get this app's config.
        val remoteConfig = CmnUtils.getRemoteConfigByApp(activity,
            CmnUtils.stringToObject(SharedPref(activity).remoteConfigValues(), PlanResponse::class.java) as PlanResponse)

        var dailyLimit : Long = 0
        // The loop keeps the last matching entry. For example, an entry with plan_id equal to
        // productId and daily_count 20 gives dailyLimit 20, and no match leaves it at 0.
        for (i in 0..remoteConfig.plan_details.size-1){
            if (remoteConfig.plan_details[i].plan_id == productId){
                dailyLimit = remoteConfig.plan_details[i].daily_count.toLong()
            }
        }

        // The derived limit goes in both the first and third arguments, with 0 between them and
        // the used flag false.
        dailyLimitService.updateDailyLimit(dailyLimit, 0, dailyLimit,isDailyLimitUsed = false, "free-001")
        // Premium status is written to the user database and also to shared preferences below.
        userService.insertUserDetails(isPremium = true, true)
        SharedPref(activity).isPremium(true)
        SharedPref(activity).productID(productId)
        Toast.makeText(activity,"Subscription Successfully Activated",Toast.LENGTH_SHORT).show()
        // A successful purchase always redirects, whatever the discount_redirection extra says,
        // unlike the plan-missing path in onClick.
        closeSubscriptionPageAndRedirectDashBoard()
    }

    /**
     * These callbacks are required by the service interfaces and are empty here, so any results
     * from the insert and update calls are ignored.
     */
    override fun onPlanFetchSuccess(planDetail : PlanDetail) {}
    override fun onUserInsert() {}
    override fun getDailyLimit(dailyLimit: DailyLimit?) {}
    override fun getUserDetail(userDetail: UserDetail?) {}

}
