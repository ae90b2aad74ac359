/*
 * Receives the document ID of a stored record and ignores it.
 */
package com.melneren.v2.activity

import unnamed.FirebaseHelperClass

class AssistantChatInsertRecordCallback : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
    override fun onSuccess(docID: String) {}
}
