/*
 * Takes the document ID passed to the helper's row-ID success callback and stores it as
 * fbHistoryID on the chapter details.
 */
package com.melneren.v2.songUI.activity

import com.v2.database.model.ChapterDetails

import unnamed.FirebaseHelperClass

internal class ManageParsingResponseCallback(private val chapterDetails:ChapterDetails) :
    FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
    override fun onSuccess(docID: String) {
        chapterDetails.fbHistoryID = docID
    }
}
