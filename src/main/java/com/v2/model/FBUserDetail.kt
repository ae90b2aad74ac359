package com.v2.model

/**
 * The user_detail Firestore document. The defaults give the no-argument constructor that
 * toObject needs; userCloudId is the field that FirebaseConstant.UID_FIELD queries.
 */
data class FBUserDetail(
    val userCloudId: String = "",
    val uid: String = "",
    val full_name: String = "",
    val email: String = "",
    val profile_pic: String = ""
)
