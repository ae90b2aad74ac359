/*
 * Holds one typed text block from a chat reply's content list.
 */
package com.v2.model.claude

data class ClaudeChatContent(val type:String, val text:String) {
    override fun toString(): String {
        return "ClaudeChatContent(type=$type, text=$text)"
    }
}
