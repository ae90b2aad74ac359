/*
 * After a successful sign-in reported by the helper, marks the history fragment as changed. A
 * failed sign-in does nothing.
 */
package com.melneren.v2.songUI.activity

import com.melneren.v2.fragment.HistoryFrag

import unnamed.FirebaseHelperClass

internal class OutlineSignInCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    override fun onSignSuccess() {
        HistoryFrag.isHistoryChanged = true
    }

    override fun onSignFail() {
    }
}
