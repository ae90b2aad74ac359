/*
 * Rebuilds the chat screen from locally stored history: each stored record with the same sessionId
 * as historyDetails is appended to chatHistoryList in stored order. The text of every such
 * assistant record is appended to assistantLastMessage. A new ChatAdapter then replaces the list's
 * adapter.
 */
package com.melneren.v2.activity

import com.melneren.v2.adapter.ChatAdapter
import com.v2.database.model.HistoryDetails

internal suspend fun AssistantChatActivity.fetchDbChatHistory(historyDetails: HistoryDetails) {
    val storedChatHistory = chatHistoryService.fetchAllChatHistory()
    for (i in storedChatHistory.indices) {
        if (historyDetails.sessionId == storedChatHistory[i].sessionId) {
            chatHistoryList.add(storedChatHistory[i])
            if (storedChatHistory[i].sender == "assistant") {
                assistantLastMessage = assistantLastMessage + storedChatHistory[i].message!!
            }
        }
    }
    chatAdapter = ChatAdapter(
        activity, chatHistoryList, this@fetchDbChatHistory, this@fetchDbChatHistory
    )
    rvChats.adapter = chatAdapter
    // Jumps to the newest message, which is the last one appended.
    rvChats.scrollToPosition(chatAdapter.itemCount - 1)
}
