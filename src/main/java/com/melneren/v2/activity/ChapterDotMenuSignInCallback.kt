package com.melneren.v2.activity

import com.melneren.v2.fragment.HistoryFrag
import unnamed.FirebaseHelperClass

// Sign-in callback for the chapter dot menu; marks the history as changed on success
class ChapterDotMenuSignInCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    /**
     * A successful sign-in flags the history as changed; a failed one leaves it unchanged.
     */
    override fun onSignSuccess() {
        HistoryFrag.setHistoryChanged(true)
    }

    override fun onSignFail() {
        // Do nothing
    }
}
