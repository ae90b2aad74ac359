/*
 * Carries the input and output token counts for one reply as longs.
 */
package com.v2.model.claude

data class ClaudeUsageData(
    var input_tokens:Long,
    var output_tokens:Long
)
