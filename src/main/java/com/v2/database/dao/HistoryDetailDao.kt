/*
 * Room DAO for the history table: insert, whole-object update, newest-first listing and clearing.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.v2.database.model.HistoryDetails

@Dao
interface HistoryDetailDao{
    @Insert
    suspend fun insertHistory(historyDetails: HistoryDetails): Long

    /**
     * Matches the row by the entity's primary key; nothing changes if no such row exists.
     */
    @Update
    suspend fun updateHistory(historyDetails: HistoryDetails)

    @Query("select * from history order by id desc")
    suspend fun getAllHistory(): List<HistoryDetails>

    @Query("delete from history")
    suspend fun deleteAllHistory()
}
