/*
 * Room DAO recording per-order usage rows in daily_limit_detail, checked by order id and creation
 * date and updated in place by row id.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.v2.database.model.DailyLimit

@Dao
interface DailyLimitDao{
    @Insert
    suspend fun addDailyLimitDetails(dailyLimitDetail: DailyLimit): Long

    @Update
    suspend fun updateDailyLimitDetails(dailyLimitDetail: DailyLimit): Int

    /**
     * True when any row matches both the order id and the exact created_date text; the ordering
     * and limit do not affect the result.
     */
    @Query("SELECT EXISTS(select * from daily_limit_detail where order_id=:orderId and created_date=:date order By id DESC LIMIT 1)")
    suspend fun isDailyLimitExist(orderId:String,date:String): Boolean

    /**
     * Newest row for the order by highest id, or null if the order has none.
     */
    @Query("SELECT * from daily_limit_detail where order_id=:orderId order by id Desc limit 1")
    suspend fun getDailyLimitByOrderId(orderId: String): DailyLimit?

    @Query("update daily_limit_detail set daily_count_limit = :dailyLimitCount,is_daily_limit_used = :isDailyLimitUsed where id = :recordId")
    suspend fun updateDailyLimitById( recordId: Long,dailyLimitCount:Long,isDailyLimitUsed:Boolean): Int

}
