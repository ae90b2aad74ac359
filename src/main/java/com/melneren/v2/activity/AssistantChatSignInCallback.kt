/*
 * After a successful Google sign-in, it sets HistoryFrag.isHistoryChanged to true. A failed
 * sign-in does nothing.
 */
package com.melneren.v2.activity

import com.melneren.v2.fragment.HistoryFrag
import unnamed.FirebaseHelperClass

class AssistantChatSignInCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    override fun onSignSuccess() {
        HistoryFrag.isHistoryChanged = true
    }

    override fun onSignFail() {}
}
