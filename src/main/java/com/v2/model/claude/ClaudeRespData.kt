/*
 * Holds one reply's identifiers, content blocks, stop details, token usage and timestamp in
 * mutable fields.
 */
package com.v2.model.claude

import java.util.ArrayList

/**
 * isAnimationDone defaults to false, so callers may omit it when building a reply.
 */
data class ClaudeRespData(
    var id:String,
    var type:String,
    var role:String,
    var model:String,
    var timestamp: Long,
    var content:ArrayList<ClaudeContentData>,
    var stop_reason:String?,
    var stop_sequence:String?,
    var usage:ClaudeUsageData?,
    var isAnimationDone:Boolean=false

)
