/*
 * On Firebase success, writes the returned document ID into the given chapter's fbHistoryID,
 * changing that object in place.
 */
package com.melneren.v2.activity

import com.v2.database.model.ChapterDetails
import unnamed.FirebaseHelperClass

class OutlineActivityManageParsingResponseCallback(
    private val chapterDetails: ChapterDetails
) : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
    override fun onSuccess(docID: String) {
        chapterDetails.fbHistoryID = docID
    }
}
