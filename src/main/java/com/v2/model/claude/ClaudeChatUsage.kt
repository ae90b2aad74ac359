/*
 * Holds a reply's input and output token counts, both stored as strings.
 */
package com.v2.model.claude

data class ClaudeChatUsage(val input_tokens:String, val output_tokens:String) {
    override fun toString(): String {
        return "ClaudeChatUsage(input_tokens=$input_tokens, output_tokens=$output_tokens)"
    }
}
