/*
 * Describes one plan entry: its ID, counts, display order, default-selection and popularity flags,
 * and discount fields.
 */
package com.v2.model.remoteConfig

data class PlanDetail(
    val plan_id: String,
    val plan_count: Int,
    val plan_order: Int,
    val daily_count: Long,
    val is_default_selected: Boolean,
    val is_most_popular: Boolean,
    val discount_percent: Int,
    val cut_multiply: Int,
    val is_offer_available: Boolean
)
