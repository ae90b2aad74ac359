/*
 * Sorts ChatHistory records by msgId in ascending numeric order by turning each msgId into text
 * and parsing that as a Long.
 */
package com.melneren.v2.activity

import com.v2.database.model.ChatHistory

class AssistantChatMsgIdComparator : Comparator<ChatHistory> {
    override fun compare(obj1: ChatHistory, obj2: ChatHistory): Int {
        return obj1.msgId.toString().toLong().compareTo(obj2.msgId.toString().toLong())
    }
}
