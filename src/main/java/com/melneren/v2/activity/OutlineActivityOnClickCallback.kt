/*
 * Google sign-in callback: failure does nothing, while success marks HistoryFrag's history as
 * changed.
 */
package com.melneren.v2.activity

import com.melneren.v2.fragment.HistoryFrag
import unnamed.FirebaseHelperClass

class OutlineActivityOnClickCallback: FirebaseHelperClass.GoogleSigninCallbacks {
    override fun onSignFail() {
    }

    override fun onSignSuccess() {
        HistoryFrag.setHistoryChanged(true)
    }

}
