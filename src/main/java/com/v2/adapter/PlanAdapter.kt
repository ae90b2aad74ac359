/*
 * Binds subscription and in-app plans to selectable price cards in a RecyclerView. Each row's card
 * shows the name, price with period suffix, an optional discount, a crossed-out original price,
 * and popular, current-plan and free-trial markers. Selection lives in selectedPosition, shared
 * across all rows. It is seeded once from the first bound plan flagged isPlanSelected and is then
 * moved by clicks, which rebind every row and report the position to the PlanClickListener. The
 * price text comes from the plan's product details, and the crossed-out price is that price
 * multiplied by cut_multiple.
 */
package com.v2.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.ai.app.lib_cmn_android_v2.R
import com.v2.analytics.AnalyticsHelper
import com.v2.sharedPref.SharedPref
import com.v2.subscription.PlanData
import com.v2.utilities.CmnUtils

class PlanAdapter(
    private val activity: Activity,
    private val planData: List<PlanData>,
    private val sectionType: String,
    private val planClickListener: PlanClickListener,
    private val showAllPlans: Boolean
) : RecyclerView.Adapter<PlanAdapter.ViewHolder>() {

    /**
     * -1 matches no row, so nothing is highlighted until a default plan is bound or a row is
     * clicked.
     */
    private var selectedPosition = -1
    private var isDefaultSelected = true // Ensures default selection only once


    /**
     * Receives the clicked position along with the adapter's sectionType and showAllPlans, so one
     * listener can tell several adapters apart.
     */
    interface PlanClickListener {
        fun onPlanCLicked(pos: Int, sectionType: String, showAllPlans: Boolean)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llPlan: LinearLayoutCompat = itemView.findViewById(R.id.llPlan)
        val txtPlanName: AppCompatTextView = itemView.findViewById(R.id.txtPlanName)
        val txtDiscountPercent: AppCompatTextView = itemView.findViewById(R.id.txtDiscountPercent)
        val txtPlanPrice: AppCompatTextView = itemView.findViewById(R.id.txtPlanPrice)
        val rlCurrentPlan: RelativeLayout = itemView.findViewById(R.id.rlCurrentPlan)
        val rlPopular: RelativeLayout = itemView.findViewById(R.id.rlPopular)
        val txtCrossText: AppCompatTextView = itemView.findViewById(R.id.txtCrossText)
        val txtFreeTrial: AppCompatTextView = itemView.findViewById(R.id.txtFreeTrial)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_plans, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val plan = planData[position]
        holder.txtPlanName.text = plan.uiDisplayName

        // The discount label and the crossed-out price are shown or hidden together, so a plan
        // without a discount shows only its real price.
        if (plan.discount_percent==0){
            holder.txtDiscountPercent.visibility = View.GONE
            holder.txtCrossText.visibility = View.GONE
        }
        else{
            holder.txtDiscountPercent.visibility = View.VISIBLE
            holder.txtCrossText.visibility = View.VISIBLE
            holder.txtDiscountPercent.text =activity.getString(R.string.save) + " " + plan.discount_percent + "%"
        }
        if (plan.mostPopular) {
            holder.rlPopular.visibility = View.VISIBLE
        }
        else{
            holder.rlPopular.visibility = View.GONE
        }
        // Must run after the popular check: the current plan hides the popular badge even when
        // mostPopular is set.
        if (SharedPref(activity).productID() == plan.productId) {
            holder.rlCurrentPlan.visibility = View.VISIBLE
            holder.rlPopular.visibility = View.GONE
        } else {
            holder.rlCurrentPlan.visibility = View.GONE
        }

        // Branches are checked in order and the first substring match wins. For example, an id
        // containing both "annual" and "month" gets the yearly suffix. An id matching none of them
        // gets no suffix.
        val planTypeString = when {
            plan.productId.contains("annual") -> activity.getString(R.string.slash_yearly)
            plan.productId.contains("week") -> activity.getString(R.string.slash_weekly)
            plan.productId.contains("month") -> activity.getString(R.string.slash_monthly)
            plan.productId.contains("life") -> activity.getString(R.string.slash_lifetime)
            else -> ""
        }
        var productPrice : String? = null
        // One-time purchases show the formatted price without a period suffix. This branch never
        // changes txtFreeTrial, so a recycled row keeps whatever visibility it had before.
        if(plan.planType == "inapp") {
            val productDetails = plan.productDetails!!
            val price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice as String
            holder.txtPlanPrice.text = price
            productPrice = price
        } else if(CmnUtils.hasFreeTrial(plan.productDetails!!)) {
            val price= CmnUtils.getFreeTrailProductPrice(plan.productDetails!!)
            holder.txtPlanPrice.text = price + planTypeString
            holder.txtFreeTrial.visibility = View.VISIBLE
            productPrice = price
        } else {
            // Without a trial, the price is the first pricing phase of the first subscription
            // offer.
            val price = plan.productDetails!!.subscriptionOfferDetails?.
            firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice as String
            holder.txtPlanPrice.text = price + planTypeString
            holder.txtFreeTrial.visibility = View.GONE
            productPrice = price
        }

        val currencySymbol = productPrice
        // Strips the currency and thousands separators to get a number, for example 1,299.00
        // becomes 1299.0. If parsing throws, an analytics event records the raw price and 0.0 is
        // used instead.
        val priceNumber =  try {
            CmnUtils.formatCurrencyToNumber(
                currencySymbol
            ).replace(",","") .toDouble() // Convert to Double
        } catch (e: Exception) {
            AnalyticsHelper.getInstance().logEvent("event_sub_number_format_exception", hashMapOf("product_price" to currencySymbol))
            0.0 // Fallback to default if conversion fails
        }. toDouble()
        // The crossed-out price is the currency part followed by the truncated product. A parsed
        // 4.99 with a cut_multiple of 2 gives 9.98, which is shown as 9. A failed parse shows 0.
        holder.txtCrossText.text = CmnUtils. convertStringToStrikethrough(
            CmnUtils.fetchCurrencyFromString(productPrice)+"${(priceNumber * plan.cut_multiple).toInt()}")

        // The default selection is only taken when its row is first bound, because the flag is
        // cleared here.
        if (plan.isPlanSelected && isDefaultSelected) {
            selectedPosition = position
            isDefaultSelected =
                false // Prevent default selection from running again on scroll or data update
        }

        if (selectedPosition == position) {
            holder.llPlan.setBackgroundResource(R.drawable.bg_product_selected)

        } else {
            holder.llPlan.setBackgroundResource(R.drawable.bg_product_unselected)
        }

        // The listener captures the position at bind time. notifyDataSetChanged rebinds every row
        // so the old highlight is cleared before the listener is told.
        holder.llPlan.setOnClickListener{
            selectedPosition = position
            notifyDataSetChanged()
            planClickListener.onPlanCLicked(position, sectionType, showAllPlans)
        }
    }


    override fun getItemCount(): Int {
        return planData.size
    }
}
