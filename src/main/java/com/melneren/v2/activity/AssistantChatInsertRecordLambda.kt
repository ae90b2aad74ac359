/*
 * A function object taking a row ID as Long that discards it.
 */
package com.melneren.v2.activity

object AssistantChatInsertRecordLambda : (Long) -> Unit {
    override fun invoke(rowId: Long) {}
}
