/*
 * Google sign-in callback that marks history as changed on success and ignores failure.
 */
package com.melneren.v2.moduleUI.activity

import com.melneren.v2.fragment.HistoryFrag

import unnamed.FirebaseHelperClass

class ChapterActivityOnClickCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    override fun onSignSuccess() {
        HistoryFrag.setHistoryChanged(true)
    }

    override fun onSignFail() {
    }
}
