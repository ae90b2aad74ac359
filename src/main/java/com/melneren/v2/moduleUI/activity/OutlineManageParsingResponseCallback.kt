package com.melneren.v2.moduleUI.activity

import com.v2.database.model.ChapterDetails

import unnamed.FirebaseHelperClass

/**
 * Firebase callback that stores the returned document id as the chapter details' history id.
 */
class OutlineManageParsingResponseCallback(private val chapterDetails: ChapterDetails) :
    FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
    override fun onSuccess(docID: String) {
        chapterDetails.fbHistoryID = docID
    }
}
