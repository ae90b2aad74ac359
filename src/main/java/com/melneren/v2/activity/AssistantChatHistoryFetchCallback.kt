/*
 * Handles chat history fetched through FirebaseHelperClass for one session: it keeps only records
 * whose sessionId matches historyDetails and reorders them with manageSequenceChatHistory. It
 * appends them to the activity's chatHistoryList, then rebuilds the adapter the same way the local
 * database path does.
 */
package com.melneren.v2.activity

import android.widget.Toast
import com.melneren.v2.adapter.ChatAdapter
import com.v2.database.model.ChatHistory
import com.v2.database.model.HistoryDetails
import unnamed.FirebaseHelperClass

class AssistantChatHistoryFetchCallback(
    private val historyDetails: HistoryDetails,
    private val activity: AssistantChatActivity
) : FirebaseHelperClass.FirebaseChatHistoryCallBacks {
    override fun onFirebaseChatFetch(fbChatHistoryDetailsList: List<ChatHistory>) {
        val historyItems: MutableList<ChatHistory> = ArrayList()
        for (k in fbChatHistoryDetailsList.indices) {
            if (historyDetails.sessionId == fbChatHistoryDetailsList[k].sessionId) {
                historyItems.add(fbChatHistoryDetailsList[k])
            }
        }
        val historyList1 = activity.manageSequenceChatHistory(historyItems)
        for (l in historyList1.indices) {
            activity.chatHistoryList.add(historyList1[l])
        }
        // Runs over the whole chatHistoryList, not just the new items, so any records already in
        // it also add to assistantLastMessage.
        if (!activity.chatHistoryList.isEmpty()) {
            for (m in activity.chatHistoryList.indices) {
                if (activity.chatHistoryList[m].sender == "assistant") {
                    activity.assistantLastMessage =
                        activity.assistantLastMessage + activity.chatHistoryList[m].message
                }
            }
        } else {
            // Shown only when the list is still empty after the append, meaning there were no
            // matching records and none already present.
            Toast.makeText(activity.activity, "Fail to fetch history", Toast.LENGTH_SHORT).show()
        }
        activity.chatAdapter = ChatAdapter(
            activity.activity, activity.chatHistoryList, activity, activity
        )
        activity.rvChats.adapter = activity.chatAdapter
        activity.rvChats.scrollToPosition(activity.chatAdapter.itemCount - 1)
    }

    /**
     * A failed fetch leaves the list and adapter untouched.
     */
    override fun onFirebaseChatFetchFail() {}
}
