package com.v2.model

/**
 * A feedback Firestore document; the defaults give the no-argument constructor Firestore needs.
 */
data class FBUserFeedbacks(
    val app_version: String = "",
    val created_date: String = "",
    val device_id: String = "",
    val feedback: String = "",
    val userCloudId: String = "",
    val email: String = "",
    val updated_date: String = ""
)
