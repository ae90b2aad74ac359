/*
 * Marks the history list as changed after a successful Google sign-in and ignores failed sign-ins.
 */
package com.melneren.v2.graphUI.activity

import com.melneren.v2.fragment.HistoryFrag
import unnamed.FirebaseHelperClass

class AdapterSignInCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    override fun onSignFail() {
    }

    override fun onSignSuccess() {
        HistoryFrag.setHistoryChanged(true)
    }
}
