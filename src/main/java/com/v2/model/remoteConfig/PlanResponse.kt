/*
 * Bundles eleven AppWiseData values, one per app, into a single immutable data class.
 */
package com.v2.model.remoteConfig

/**
 * Every property is a non-null val with no default, so each instance must supply all eleven
 * entries.
 */
data class PlanResponse(
    val app_ai_ebook: AppWiseData,
    val app_ai_course: AppWiseData,
    val app_ai_paragraph: AppWiseData,
    val app_ai_academic_v2: AppWiseData,
    val app_ai_academic_v3: AppWiseData,

    val app_ai_story: AppWiseData,
    val app_ai_novel_generator: AppWiseData,
    val app_ai_legal_assistant: AppWiseData,
    val app_ai_lyrics_v2: AppWiseData,
    val app_ai_legal_document: AppWiseData,

    val app_ai_proposal_v2: AppWiseData
)
