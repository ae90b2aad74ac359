/*
 * Holds plan data as process-wide mutable state; each field starts as an empty list or null.
 */
package com.v2.subscription.plans

import com.android.billingclient.api.ProductDetails
import com.v2.subscription.PlanData

object ProPlans {
    var planDetails: List<ProductDetails> = mutableListOf()
    var basicPlan: MutableList<PlanData> = mutableListOf()
    var advancePlan: MutableList<PlanData> = mutableListOf()
    var allBasicPlan: MutableList<PlanData> = mutableListOf()
    var discountedPlan: ProductDetails? = null
}
