/*
 * Wraps the chat history DAO from the shared app database for insert, list, session lookup and
 * delete-all. The insert and the two reads are suspend functions that run on the IO dispatcher and
 * return the DAO result. Delete-all returns nothing and runs later in the lifecycle scope.
 */
package com.v2.database.service

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope

import com.v2.database.AppDatabase
import com.v2.database.model.ChatHistory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatHistoryService(
    private val mContext: Context,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) {

    private val database = AppDatabase.getDatabase(mContext)

    /**
     * Returns the Long from the DAO insert, computed on the IO dispatcher.
     */
    suspend fun insertHistory(chatHistory: ChatHistory): Long = withContext(Dispatchers.IO) {
        with(database.chatHistoryDao()) {
            addChatHistory(chatHistory)
        }
    }

    suspend fun fetchAllChatHistory() = withContext(Dispatchers.IO) {
        database.chatHistoryDao().getAllHistory()
    }

    suspend fun fetchChatBySessionId(sessionId: Long) = withContext(Dispatchers.IO) {
        database.chatHistoryDao().getHistoryBySessionId(sessionId)
    }

    /**
     * Returns immediately; the delete runs on the lifecycle scope's own dispatcher rather than IO,
     * and never runs if the scope is cancelled first.
     */
    fun deleteAllChatHistory() {
        lifecycleCoroutineScope.launch {
            with(database.chatHistoryDao()) {
                deleteAllChatHistory()
            }
        }
    }
}
