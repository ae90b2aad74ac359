/*
 * Room DAO for chat_history: appends messages, counts and lists them, fetches the highest-id row
 * or one session's rows, and deletes one row or all.
 */
package com.v2.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.v2.database.model.ChatHistory

@Dao
interface ChatHistoryDao{
    /**
     * Returns the new row id assigned by SQLite.
     */
    @Insert
    suspend fun addChatHistory(chatHistory: ChatHistory): Long

    @Query("select * from chat_history")
    suspend fun getAllHistory(): List<ChatHistory>

    @Query("select count(*) from chat_history")
    suspend fun count(): Long

    @Delete
    suspend fun deleteChatHistory(chatHistory: ChatHistory)


    @Query("delete from chat_history")
    suspend fun deleteAllChatHistory()

    @Query("select * from chat_history ORDER BY id DESC LIMIT 1 ")
    suspend fun getLatestChatHistory(): ChatHistory?

    @Query("select * from chat_history where session_id = :sessionId ")
    suspend fun getHistoryBySessionId(sessionId: Long): List<ChatHistory>
}
