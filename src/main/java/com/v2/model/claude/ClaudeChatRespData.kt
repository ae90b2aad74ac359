/*
 * Holds one chat reply: its id, type, role and model, a list of ClaudeChatContent text blocks,
 * stop details, and a ClaudeChatUsage token count.
 */
package com.v2.model.claude

/**
 * Every property is a non-null val, so stop_reason and stop_sequence must always hold a String.
 */
data class ClaudeChatRespData(val id:String, val type:String, val role:String,
                              val model:String, val content:ArrayList<ClaudeChatContent>,
                              val stop_reason:String, val stop_sequence:String,
                              val usage: ClaudeChatUsage) {
    override fun toString(): String {
        return "ClaudeChatRespData(id=$id, type=$type, role=$role, model=$model, " +
                "content=$content, stop_reason=$stop_reason, " +
                "stop_sequence=$stop_sequence, usage=$usage)"
    }
}
