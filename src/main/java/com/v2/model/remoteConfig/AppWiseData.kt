/*
 * Groups per-app settings: a list of plan details, daily-count and length limits, several key
 * strings and prompt strings.
 */
package com.v2.model.remoteConfig

data class AppWiseData(
    val plan_details: List<PlanDetail>,
    val free_user_daily_count: Long,
    val max_length: Int,
    val pexels_key: String,
    val song_key: String,
    val streaming_key: String,
    val template_key: String,
    val assistant_prompt: String,
    val onbToAdvance:Boolean,
    val case_prompt: String
)
