/*
 * Room DAO for user_details, keyed in its queries by device_id: adds users, checks and fetches
 * them by device id, counts rows, sets the premium flag and deletes.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.v2.database.model.UserDetail

@Dao
interface UserDetailDao{
    @Insert
    suspend fun addUserDetail(userDetail: UserDetail): Long

    /**
     * The userId argument is compared with device_id; returns 0 and inserts nothing when no user
     * has it.
     */
    @Query("update user_details set is_premium = :isPremium where device_id = :userId")
    suspend fun updateUserDetails( userId: String,isPremium:Boolean): Int

    @Query("SELECT EXISTS(select * from user_details where device_id = :userDeviceId)")
    suspend fun isUserExists(userDeviceId: String): Boolean

    @Query("select count(*) from user_details")
    suspend fun count(): Long

    @Delete
    suspend fun deleteUserDetails(userDetail: UserDetail)

    @Query("SELECT * from user_details where device_id = :userDeviceId")
    suspend fun getUserByDeviceId(userDeviceId:String): UserDetail?
}
