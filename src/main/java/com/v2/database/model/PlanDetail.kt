/*
 * Maps one purchased plan to a row of the Room table plan_details, with order and purchase data,
 * trial day counts, and expiry and renewal flags.
 */
package com.v2.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert; userDetailRecordId is text with no declared
 * foreign key, so Room does not link it to a user_details row.
 */
@Entity(tableName = "plan_details")
data class PlanDetail(
    @PrimaryKey(autoGenerate = true)
    val id: Long,

    @ColumnInfo(name = "order_id")
    val orderId: String,

    @ColumnInfo(name = "purchase_token")
    val purchaseToken: String,

    @ColumnInfo(name = "user_detail_record_id")
    val userDetailRecordId: String,

    @ColumnInfo(name = "product_id")
    val productId: String,

    @ColumnInfo(name = "product_type")
    val productType: String,

    @ColumnInfo(name = "current_plan_type")
    val currentPlanType: String,

    @ColumnInfo(name = "free_trial_day_count")
    val freeTrialDayCount: String,

    @ColumnInfo(name = "available_free_trial_day_count")
    val availableFreeTrialDayCount: String,

    @ColumnInfo(name = "is_plan_expired")
    val isPlanExpired: Boolean,

    @ColumnInfo(name = "is_plan_renewed")
    val isPlanRenewed: Boolean
    )
