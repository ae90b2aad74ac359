/*
 * Room DAO for plan_details, whose rows are tied to a user record through user_detail_record_id.
 * Plans are inserted, then looked up by user with product type, product id or recency. Their
 * expiry flag and available_free_trial_day_count are changed either for all of a user's rows or
 * for one row id.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.v2.database.model.PlanDetail

@Dao
interface PlanDetailDao{
    /**
     * Returns the new row id, which updatePlanExpiresBasedOnRecordId and the record-id existence
     * check take.
     */
    @Insert
    suspend fun addPlanDetails(planDetail: PlanDetail): Long

    @Update
    suspend fun updatePlanDetails(planDetail: PlanDetail): Int

    /**
     * Applies to every plan row of that user, not just one, and returns how many rows changed.
     */
    @Query("Update plan_details set is_plan_expired = :isPlanExpired,available_free_trial_day_count = :availableCreditCount where user_detail_record_id = :userRecordId")
    suspend fun updatePlanExpires(isPlanExpired: Boolean,availableCreditCount:Int, userRecordId: Long): Int

    @Query("Update plan_details set is_plan_expired=:isPlanExpired ,available_free_trial_day_count=:availableCreditCount where id=:recordId")
    suspend fun updatePlanExpiresBasedOnRecordId(isPlanExpired: Boolean, availableCreditCount:Int, recordId: Long): Int

    @Query("select count(*) from plan_details")
    suspend fun count(): Long

    @Delete
    suspend fun deletePlanDetails(planDetail: PlanDetail)

    @Query("SELECT EXISTS(select * from plan_details where user_detail_record_id=:userRecordId and product_type=:productType)")
    suspend fun isPlanExistsBasedOnUser(userRecordId: Long,productType:String): Boolean

    /**
     * Filters on product_id; if several rows match, Room returns the first one read.
     */
    @Query("SELECT * from plan_details where user_detail_record_id=:userRecordId and product_id=:premiumProductId")
    suspend fun getPlanById(userRecordId: Long,premiumProductId:String): PlanDetail?

    @Query("SELECT EXISTS(select * from plan_details where id=:recordId)")
    suspend fun isPlanExistsBasedOnRecordId(recordId: Long): Boolean

    @Query("SELECT * from plan_details where user_detail_record_id=:userRecordId order by id DESC LIMIT 1")
    suspend fun getLatestPlan(userRecordId: String): PlanDetail?

    @Query("SELECT EXISTS(select * from plan_details where order_id=:orderId)")
    suspend fun isPlanExists(orderId: String): Boolean
}
