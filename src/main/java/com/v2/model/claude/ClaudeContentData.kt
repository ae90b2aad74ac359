/*
 * Holds one type and text pair, mutable unlike the read-only ClaudeChatContent.
 */
package com.v2.model.claude

data class ClaudeContentData(var type:String, var text:String) {
    override fun toString(): String {
        return "ClaudeContentData(type=$type, text=$text)"
    }
}
