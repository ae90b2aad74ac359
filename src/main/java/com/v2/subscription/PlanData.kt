/*
 * Holds one subscription plan's display, selection and pricing fields, with optional Play Billing
 * ProductDetails; every field has a default, so PlanData() yields an empty plan to fill in later.
 * priceAmountMicros uses Play Billing micro units, one million per currency unit, so 4990000 means
 * 4.99. Because every field is var, a copy can be changed without touching the original.
 */
package com.v2.subscription

import com.android.billingclient.api.ProductDetails

data class PlanData(
    var ordering: Int = 0,
    var discount_percent: Int = 0,
    var offerPercentage: Int = 0,
    var productId: String = "",
    var cut_multiple: Int = 0,
    var sectionType: String = "",
    var title: String = "",
    var uiDisplayName: String = "",
    var planType: String = "",
    var name: String = "",
    var formattedPrice: String = "",
    var priceAmountMicros: Long = 0L,
    var priceCurrencyCode: String = "",

    var mostPopular:Boolean=false,
    var isPlanSelected:Boolean=false,
    var isFreeTrialAvailable:Boolean=false,
    var offerAvailable:Boolean=false,
    var productDetails: ProductDetails? = null
)
