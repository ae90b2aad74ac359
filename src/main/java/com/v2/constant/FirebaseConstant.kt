/*
 * Names Firebase tables and fields; the var entries can be reassigned at runtime, and the const
 * ones cannot.
 */
package com.v2.constant

object FirebaseConstant {
    var USER_DETAIL_TABLE = "user_detail"
    var HISTORY_DETAIL_TABLE = "history_detail"
    var CHAPTER_DETAIL_TABLE = "chapter_detail"
    var CHAT_HISTORY_TABLE = "chat_history_detail"
    const val FEEDBACK_TABLE = "feedback"
    const val FIREBASE_RECORD_ID = "fbHistoryID"
    var UID_FIELD = "userCloudId"
    var OLD_UID_FIELD = "uid"

}
