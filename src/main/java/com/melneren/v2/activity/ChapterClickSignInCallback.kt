/*
 * Flags history as changed when Google sign-in succeeds after a chapter click; failed sign-in is
 * ignored.
 */
package com.melneren.v2.activity

import com.melneren.v2.fragment.HistoryFrag
import unnamed.FirebaseHelperClass

class ChapterClickSignInCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    override fun onSignSuccess() {
        HistoryFrag.setHistoryChanged(true)
    }

    override fun onSignFail() {
        // Do nothing
    }
}
