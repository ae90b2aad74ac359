package com.v2.listener

import unnamed.FirebaseHelperClass

/**
 * An action held until the user has signed in: it is passed to showSignInDialog, and a
 * successful sign-in runs execute().
 */
interface OnClickCallback : FirebaseHelperClass.GoogleSigninCallbacks {
    fun execute()
    fun getType(): String

    override fun onSignSuccess() = execute()

    override fun onSignFail() {}
}
