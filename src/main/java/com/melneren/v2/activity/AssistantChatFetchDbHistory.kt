package com.melneren.v2.activity

import com.melneren.v2.adapter.ChatAdapter
import com.v2.database.model.HistoryDetails

/**
 * Entries are added in stored order; no sequencing step runs here.
 */
internal suspend fun AssistantChatActivity.fetchDbChatHistory(historyDetails: HistoryDetails) {
    val mChatHistail = chatHistoryService.fetchAllChatHistory()
    for (i in mChatHistail.indices) {
        if (historyDetails.sessionId == mChatHistail[i].sessionId) {
            chatHistoryList.add(mChatHistail[i])
            if (mChatHistail[i].sender == "assistant") {
                // Assistant entries need a non-null message, or !! throws.
                assistantLastMessage = assistantLastMessage + mChatHistail[i].message!!
            }
        }
    }
    chatAdapter = ChatAdapter(
        activity, chatHistoryList, this@fetchDbChatHistory, this@fetchDbChatHistory
    )
    rvChats.adapter = chatAdapter
    rvChats.scrollToPosition(chatAdapter.itemCount - 1)
}
