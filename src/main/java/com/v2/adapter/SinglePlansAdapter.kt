/*
 * Shows purchasable plans as selectable cards in a RecyclerView, driven by Play Billing product
 * details and per-app remote config. At construction the products are reordered and filtered by
 * the remote config plan order, and the result is also published to ProPlans. Each bind looks up
 * the product's remote config entry to decide the popular badge, discount label, struck-through
 * price and default selection, and uses SharedPref to mark the plan the user already owns. A tap
 * stores the selected position, redraws every row and reports the position to PlanClickListener.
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
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_cmn_android_v2.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.v2.analytics.AnalyticsHelper
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanDetail
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.PlanConstants
import com.v2.subscription.plans.ProPlans
import com.v2.utilities.CmnUtils

class SinglePlansAdapter(
    private val activity: Activity,
    private var plansList: List<ProductDetails>,
    private val planClickListener: PlanClickListener
) : RecyclerView.Adapter<SinglePlansAdapter.ViewHolder>() {
    private var selectedPosition: Int
    private var isDefaultSelected: Boolean
    /**
     * Parses the cached remote config JSON into a PlanResponse; the non-null cast throws if
     * parsing does not yield a PlanResponse.
     */
    private var planResponse = CmnUtils.stringToObject(
        SharedPref(activity).remoteConfigValues(),
        PlanResponse::class.java
    ) as PlanResponse
    private var remoteConfigData: AppWiseData = CmnUtils.getRemoteConfigByApp(activity, planResponse)

    /**
     * Runs after the property initializers above, so remoteConfigData is already set when
     * reorderPlan reads it; moving this block above those properties would break that.
     */
    init {
        reorderPlan()
        // -1 means no row is selected until a bind finds a plan flagged is_default_selected;
        // isDefaultSelected lets that happen only once.
        this.selectedPosition = -1
        this.isDefaultSelected = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_plans, parent, false)
        return ViewHolder(v)
    }

    // this method is called when binding the data to the views being created in RecyclerView
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Reset first because holders are recycled and may still show another plan's badge.
        holder.rlPopular.visibility = View.GONE
        // If several config entries share this plan_id, the last one decides the badge.
        for (i in 0 until remoteConfigData.plan_details.size) {
            if (plansList[position].productId == remoteConfigData.plan_details[i].plan_id) {
                if (remoteConfigData.plan_details[i].is_most_popular) {
                    holder.rlPopular.visibility = View.VISIBLE
                } else {
                    holder.rlPopular.visibility = View.GONE
                }
            }
        }
        // The plan already owned shows the current-plan badge instead of the popular badge, even
        // when config marks it popular.
        if (SharedPref(activity).productID() == plansList[position].productId) {
            holder.rlCurrentPlan.visibility = View.VISIBLE
            holder.rlPopular.visibility = View.GONE

        } else {
            holder.rlCurrentPlan.visibility = View.GONE
        }
        // Stops at the first matching entry; a discount_percent of 20 shows the save string
        // followed by "20%".
        var i = 0
        while (i < remoteConfigData.plan_details.size) {
            if (remoteConfigData.plan_details[i].plan_id == plansList[position].productId) {
                if (remoteConfigData.plan_details[i].discount_percent == 0) {
                    holder.txtDiscountPercent.visibility = View.GONE
                } else {
                    holder.txtDiscountPercent.visibility = View.VISIBLE
                    holder.txtDiscountPercent.text =
                        activity.getString(R.string.save) + remoteConfigData.plan_details[i].discount_percent + "%"
                }
                break
            } else {
                i++
            }
        }

        // Adds the product id to the shared PlanConstants.listFreeTrial on every bind of a
        // free-trial row.
        if (CmnUtils.hasFreeTrial(plansList[position])) {
            PlanConstants.listFreeTrial.add(plansList[position].productId)
            holder.txtPlanName.text = plansList[position].name

        } else {
            holder.txtPlanName.text = plansList[position].name
        }
        var price: String? = ""
        // In-app products use the one-time price; free-trial subscriptions use
        // CmnUtils.getFreeTrailProductPrice; other subscriptions use the first pricing phase of
        // the first offer. Each cast to String requires a non-null price.
        if (plansList[position].productType == BillingClient.ProductType.INAPP) {
            price = plansList[position].oneTimePurchaseOfferDetails?.formattedPrice as String
            holder.txtPlanPrice.text = price
        } else if (CmnUtils.hasFreeTrial(plansList[position])) {
            // The period suffix comes from the first substring found, checked in the order week,
            // annual, six, month. For example, "pro_six_month" gets the half-year suffix because
            // "six" is checked before "month". An id matching none of them gets no price text
            // here.
            if (plansList[position].productId.contains("week")) {
                price = CmnUtils.getFreeTrailProductPrice(productDetails = plansList[position]) as String
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_weekly)

            } else if (plansList[position].productId.contains("annual")) {
                price = CmnUtils.getFreeTrailProductPrice(productDetails = plansList[position]) as String
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_yearly)

            } else if (plansList[position].productId.contains("six")) {
                price = CmnUtils.getFreeTrailProductPrice(productDetails = plansList[position]) as String
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_half_year)

            } else if (plansList[position].productId.contains("month")) {
                price = CmnUtils.getFreeTrailProductPrice(productDetails = plansList[position]) as String
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_monthly)

            }
            holder.txtFreeTrial.visibility = View.VISIBLE
        } else {
            price =
                plansList[position].subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice as String

            if (plansList[position].productId.contains("week")) {
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_weekly)

            } else if (plansList[position].productId.contains("annual")) {
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_yearly)

            } else if (plansList[position].productId.contains("six")) {
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_half_year)

            } else if (plansList[position].productId.contains("month")) {
                holder.txtPlanPrice.text = price + activity.getString(R.string.slash_monthly)

            }
            holder.txtFreeTrial.visibility = View.GONE

        }
        // Turns the formatted price into a number. For example, if formatCurrencyToNumber returns
        // "1,299.00", it becomes 1299.0. On failure the value stays 0.0 and an analytics event
        // records the raw price string.
        var intPrice = 0.0
        try {
            intPrice = CmnUtils.formatCurrencyToNumber(price.toString()).replace(",", "").toDouble()
        }catch (e: Exception){
            val param = hashMapOf<String, Any>("product_price" to price.toString())
            AnalyticsHelper.getInstance().logEvent("event_sub_number_format_exception", param)
        }

        // cut_multiply stays 0 when no config entry matches. A zero discount_percent hides both
        // the discount label and the crossed-out price.
        var cutMulti = 0
        for (i in 0 until remoteConfigData.plan_details.size) {
            if (plansList[position].productId == remoteConfigData.plan_details[i].plan_id) {
                cutMulti = remoteConfigData.plan_details[i].cut_multiply
                if (remoteConfigData.plan_details[i].discount_percent == 0) {
                    holder.txtDiscountPercent.visibility = View.GONE
                    holder.txtCrossText.visibility = View.GONE
                } else {
                    holder.txtCrossText.visibility = View.VISIBLE
                }
            }
        }

        // The crossed-out price is the currency taken from price plus the truncated product. For
        // example, 4.99 with cut_multiply 2 gives 9.98, shown as 9.
        holder.txtCrossText.text =
            CmnUtils.convertStringToStrikethrough(CmnUtils.fetchCurrencyFromString(price.toString()) + ((intPrice * cutMulti).toInt()))
        // Only the first bound row whose plan is flagged default becomes selected. After that,
        // isDefaultSelected is false, so later binds and scrolling never override a tap.
        for (i in 0 until remoteConfigData.plan_details.size) {
            if (plansList[position].productId == remoteConfigData.plan_details[i].plan_id && remoteConfigData.plan_details[i].is_default_selected) {
                if (isDefaultSelected) {
                    selectedPosition = position
                    isDefaultSelected = false
                }
            }
        }
        // The selected card gets the bold font, the selected background and the selected text
        // colour; every other card gets the unselected set, so recycled rows lose old styling.
        if (selectedPosition == position) {
            holder.txtPlanName.typeface = ResourcesCompat.getFont(activity, R.font.dmsans_bold)
            holder.llPlan.setBackgroundResource(R.drawable.bg_product_selected)
            holder.txtPlanName.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_selected_text_color
                )
            )

            holder.txtPlanPrice.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_selected_text_color
                )
            )

            holder.txtFreeTrial.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_selected_text_color
                )
            )

            holder.txtCrossText.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_selected_text_color
                )
            )


        } else {
            holder.txtPlanName.typeface = ResourcesCompat.getFont(activity, R.font.dmsans_semi_bold)
            holder.llPlan.setBackgroundResource(R.drawable.bg_product_unselected)
            holder.txtPlanName.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_unselected_text_color
                )
            )

            holder.txtPlanPrice.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_unselected_text_color
                )
            )

            holder.txtFreeTrial.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_unselected_text_color
                )
            )

            holder.txtCrossText.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.plan_unselected_text_color
                )
            )
        }

        // Uses the position captured at bind time. notifyDataSetChanged rebinds all rows so the
        // previously selected card is restyled, then the listener receives the index into the
        // reordered plansList.
        holder.llPlan.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            planClickListener.onPlanCLicked(position)
        }


    }

    /**
     * If several product ids contain "discount", the last one found is kept in
     * ProPlans.discountedPlan. Products are then placed into three slots by their plan_order.
     */
    private fun reorderPlan() {
        for (i in plansList.indices) {
            if (plansList[i].productId.contains("discount")) {
                ProPlans.discountedPlan = plansList[i]
            }
        }
        // Example: config gives B order 1, A order 2 and C order 5, so the slots become [B, A,
        // null], which filters to [B, A]. C is dropped, as is any product not named in config. A
        // later entry with the same order overwrites the slot.
        val orderedPlanList: MutableList<ProductDetails?> = ArrayList(3)
        for (i in 0..2) orderedPlanList.add(null)

        for (detail in remoteConfigData.plan_details) {
            val planId = detail.plan_id
            val order = detail.plan_order

            // Find the product details whose productId matches the planId
            val product = plansList.find { it.productId == planId }
            if (product != null) {
                if (order in 1..3) {
                    val index = order - 1
                    orderedPlanList[index] = product
                }
            }
        }
        // Only when the stored product id contains "lifetime" do lifetime products survive outside
        // the ordered slots.
        if (SharedPref(activity).productID().contains("lifetime")) {
            // If "lifetime_subscription" already occupies an ordered slot, the ordered list is
            // used as is.
            if (orderedPlanList.filterNotNull().isNotEmpty() && orderedPlanList.filterNotNull()
                    .any { it.productId == "lifetime_subscription" }
            ) {
                plansList = orderedPlanList.filterNotNull().toMutableList()
                ProPlans.planDetails = plansList
            } else {
                // The four leading nulls are removed by filterNotNull, so the order is the ordered
                // slots followed by every product whose id contains "lifetime".
                val orderListMutableList: MutableList<ProductDetails?> = ArrayList(4)
                for (i in 0..3) orderListMutableList.add(null)
                orderListMutableList.addAll(orderedPlanList)
                for (i in plansList.indices) {
                    val productId = plansList[i].productId
                    if (productId.contains("lifetime")) {
                        orderListMutableList.add(plansList[i])
                    }
                }
                plansList = orderListMutableList.filterNotNull().toMutableList()
                ProPlans.planDetails = plansList
            }
        } else {
            plansList = orderedPlanList.filterNotNull().toMutableList()
            ProPlans.planDetails = plansList
        }
    }

    /**
     * Counts the reordered list, which can be shorter than the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return plansList.size
    }

    /**
     * Looks up each child view once per inflated adapter_plans row so binds do not search the view
     * tree again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtPlanName: AppCompatTextView = itemView.findViewById<AppCompatTextView>(
            R.id.txtPlanName
        )
        val txtPlanPrice: AppCompatTextView = itemView.findViewById<AppCompatTextView>(
            R.id.txtPlanPrice
        )
        val rlPopular: RelativeLayout = itemView.findViewById<RelativeLayout>(
            R.id.rlPopular
        )
        val rlCurrentPlan: RelativeLayout = itemView.findViewById<RelativeLayout>(
            R.id.rlCurrentPlan
        )
        val llPlan: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(
            R.id.llPlan
        )
        val txtCrossText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(
            R.id.txtCrossText
        )
        val txtDiscountPercent: AppCompatTextView = itemView.findViewById<AppCompatTextView>(
            R.id.txtDiscountPercent
        )
        val txtFreeTrial: AppCompatTextView = itemView.findViewById<AppCompatTextView>(
            R.id.txtFreeTrial
        )


    }

    /**
     * pos is an index into the reordered list, which is the same list stored in
     * ProPlans.planDetails.
     */
    interface PlanClickListener {
        fun onPlanCLicked(pos: Int)
    }
}
