/*
 * Supplies shared Android fragment behaviour: fragment swapping, keyboard control, a store-rating
 * link, a report bottom sheet, account-data deletion and a Google-to-Firebase sign-in flow.
 * onCreate must run first, because every other method relies on mActivity, sharedPref or
 * firebaseHelperClass. Sign-in runs in a fixed order: showSignInDialog stores the callbacks and
 * builds the dialog, and its Google button reaches startGoogleSignIn, which creates the client and
 * FirebaseAuth before launching the picker. onActivityResult then passes the picker result to
 * handleResult, which exchanges the token with Firebase and finishes in handleFirebaseUserLogic.
 * The companion's static handlers receive the owning fragment and act on its private state through
 * with(owner).
 */
package com.melneren.v2.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.listeners.BottomSheetClickListener
import app.listeners.DialogDismissClickListener
import com.ai.app.lib_main_android_v2.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.v2.analytics.AnalyticsHelper
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import fragment.listeners.BaseFragClickListener
import unnamed.FirebaseHelperClass
import unnamed.FirebaseHelperClass.FirebaseUserCallBacks
import unnamed.FirebaseHelperClass.GoogleSigninCallbacks

open class BaseFrag : Fragment() {

    /**
     * Request code that onActivityResult compares against, so only the Google picker result enters
     * handleResult.
     */
    private val Req_Code = 123
    lateinit var mActivity: Activity
    private lateinit var dialog: Dialog

    lateinit var sharedPref: SharedPref

    // The getter forms the subclasses call; the JVM names keep them apart from the property getters.
    @JvmName("mActivityRef")
    fun getMActivity(): Activity = mActivity
    @JvmName("sharedPrefRef")
    fun getSharedPref(): SharedPref = sharedPref
    lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var googleSigninCallbacks: GoogleSigninCallbacks
    private lateinit var imgGoogle: AppCompatImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity()
        sharedPref = SharedPref(mActivity)
        // Bound to lifecycleScope, so work this helper starts is tied to the fragment's lifecycle;
        // handleAccountDel and report submission use this instance.
        firebaseHelperClass = FirebaseHelperClass(mActivity, lifecycleScope)
    }

    fun replaceFragment(fragmentContainerID: Int, newFragment: Fragment) {
        val mFragmentManager = requireActivity().supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        mFragmentTransaction.replace(fragmentContainerID, newFragment)
        // No addToBackStack call is made, so Back does not return to the replaced fragment.
        mFragmentTransaction.commit()
    }

    fun handleFirebaseUserLogic() {
        // Requires a signed-in Firebase user; the only caller shown is the successful branch of
        // handleResult, where signInWithCredential has just completed.
        val firebaseUser = firebaseAuth.currentUser!!
        sharedPref.firebaseUID(firebaseUser.uid)
        sharedPref.userFullName(firebaseAuth.currentUser!!.displayName.toString())
        sharedPref.isUserSignIn(true)
        // A local instance, separate from the field built in onCreate, runs the fetch.
        val firebaseHelperClass =
            FirebaseHelperClass(mActivity, lifecycleScope)

        firebaseHelperClass.fetchAndInsertUserIfNotFound(
            firebaseAuth,
            object : FirebaseUserCallBacks {
                override fun onSuccessUserFetch() {
                    // Closes the loader opened in onActivityResult before the caller's success
                    // callback runs.
                    CmnUtils.dismissHistoryLoader()
                    googleSigninCallbacks.onSignSuccess()
                    Toast.makeText(
                        mActivity,
                        getString(R.string.sign_in_successful),
                        Toast.LENGTH_LONG,
                    ).show()
                }

                override fun onUserFetchFail() {
                    CmnUtils.dismissHistoryLoader()
                    googleSigninCallbacks.onSignFail()
                    Toast.makeText(
                        mActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            })
    }

    private fun signInGoogle() {
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        // The dialog exists only after showSignInDialog, so this path needs that call first; it is
        // closed before the picker activity starts.
        dialog.dismiss()
        startActivityForResult(signInIntent, Req_Code)
    }

    private fun handleResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the picker failed or was cancelled, which sends
            // control to the catch block below.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                val authCredential: AuthCredential =
                    GoogleAuthProvider.getCredential(account.idToken, null)
                firebaseAuth.signInWithCredential(authCredential)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            AnalyticsHelper.getInstance()
                                .logEvent(
                                    "event_app_google_signin_success",
                                    mutableMapOf("email" to firebaseAuth.currentUser!!.email.toString())
                                )
                            // The loader stays open here; handleFirebaseUserLogic's callbacks
                            // close it.
                            handleFirebaseUserLogic()
                        } else {
                            CmnUtils.dismissHistoryLoader()
                            googleSigninCallbacks.onSignFail()
                            AnalyticsHelper.getInstance()
                                .logEvent(
                                    "event_app_google_signin_failed",
                                    mutableMapOf("error" to task.exception!!.message.toString())
                                )
                            Toast.makeText(
                                mActivity,
                                getString(R.string.authentication_failed),
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
            } else {
                // A null account only closes the loader; neither googleSigninCallbacks method is
                // called on this path.
                CmnUtils.dismissHistoryLoader()
            }
        } catch (e: ApiException) {
            CmnUtils.dismissHistoryLoader()
            googleSigninCallbacks.onSignFail()
            AnalyticsHelper.getInstance()
                .logEvent(
                    "event_app_google_signin_failed",
                    mutableMapOf("error" to e.message.toString())
                )
        }
    }

    /**
     * Each call replaces the stored callbacks and dialog, so results go to the most recent caller.
     */
    fun showSignInDialog(googleSigninCallbacks: GoogleSigninCallbacks) {
        AnalyticsHelper.getInstance().logEvent("event_app_signin_dialog_shown", null)
        this.googleSigninCallbacks = googleSigninCallbacks
        dialog = Dialog(mActivity)
        val viewLoginDialog: View =
            LayoutInflater.from(mActivity).inflate(R.layout.login_dialog, null)
        dialog.setContentView(viewLoginDialog)
        // The transparent window background lets the layout's own shape and the margins below
        // show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close it; only the close image or the Google button
        // dismisses it.
        dialog.setCancelable(false)
        val layoutParams: ViewGroup.MarginLayoutParams =
            viewLoginDialog.layoutParams as ViewGroup.MarginLayoutParams
        // Converts 20 dp to pixels for the current screen, for example 40 px at density 2.0 or 52
        // px at density 2.625 after toInt drops the fraction.
        val pixel: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            resources.displayMetrics
        ).toInt()
        layoutParams.setMargins(pixel, pixel, pixel, pixel)
        viewLoginDialog.layoutParams = layoutParams
        imgGoogle = viewLoginDialog.findViewById(R.id.imgGoogle)
        val imgBtnClose: AppCompatImageView = viewLoginDialog.findViewById(R.id.imgBackBtn)

        // Both listeners receive this fragment and a code, so the static handlers in the companion
        // act on this instance's dialog and sign-in methods.
        imgGoogle.setOnClickListener(BaseFragClickListener(this, 0))
        imgBtnClose.setOnClickListener(BaseFragClickListener(this, 1))
        dialog.show()
    }

    private fun startGoogleSignIn() {
        val signInOptions: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, signInOptions)
        // firebaseAuth is assigned only here, so handleResult and handleFirebaseUserLogic depend
        // on this method having run.
        firebaseAuth = FirebaseAuth.getInstance()
        signInGoogle()
    }

    fun openKeyBoard(myEditText: TextInputEditText) {
        // Focus must be on the field before showSoftInput, which targets the focused view.
        myEditText.requestFocus()
        val imgr = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(myEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeKeyboard(context: Context, editText: EditText) {
        val imgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token identifies which window's keyboard to hide; 0 means no extra hide
        // flags.
        imgr.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun handleAccountDel(firebaseUID: String) {
        AnalyticsHelper.getInstance().logEvent("event_app_delete_account_success", null)
        // The four deletions each receive only the UID, and no result of theirs is read here.
        firebaseHelperClass.deleteUserAccount(firebaseUID)
        firebaseHelperClass.deleteUserHistory(firebaseUID)
        firebaseHelperClass.deleteUserChapterHistory(firebaseUID)
        firebaseHelperClass.deleteUserChatHistory(firebaseUID)
    }

    fun launchMarket() {
        AnalyticsHelper.getInstance().logEvent("event_app_setting_rate_app_pressed", null)
        val uri: Uri = Uri.parse("market://details?id=" + requireActivity().packageName)
        val myAppLinkToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; handleResult tells success from failure through the task.
        if (requestCode == Req_Code) {
            // The loader shown here is closed on every branch of handleResult and of the callbacks
            // in handleFirebaseUserLogic.
            CmnUtils.showHistoryLoader(mActivity)
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleResult(task)
        }
    }

    @SuppressLint("InflateParams")
    fun showReportBottomSheet() {
        val reportSheetDialog = BottomSheetDialog(mActivity)
        @SuppressLint("InflateParams")
        val sheetView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_report, null)
        reportSheetDialog.setContentView(sheetView)
        val etComment: TextInputEditText = sheetView.findViewById(R.id.etComment)
        val btnSubmit: AppCompatButton = sheetView.findViewById(R.id.btnSubmit)
        val imgCross: AppCompatImageView = sheetView.findViewById(R.id.imgCross)
        // The field, sheet and fragment go to the listener so onReportSubmitClick can read the
        // text and dismiss the sheet.
        btnSubmit.setOnClickListener(BottomSheetClickListener(etComment, reportSheetDialog, this, 1))
        imgCross.setOnClickListener(DialogDismissClickListener(reportSheetDialog, 1))
        reportSheetDialog.show()
    }

    companion object {
        /**
         * Close button of the report sheet, registered through DialogDismissClickListener.
         */
        @JvmStatic
        fun onReportCancelClick(reportSheetDialog: BottomSheetDialog, view: View) {
            reportSheetDialog.dismiss()
        }

        /**
         * Submit button of the report sheet, registered through BottomSheetClickListener.
         */
        @JvmStatic
        fun onReportSubmitClick(etComment: TextInputEditText, reportSheetDialog: BottomSheetDialog, owner: BaseFrag, view: View): Unit = with(owner) {
            // Only an empty string is rejected, so a comment of only spaces counts as non-empty
            // and is submitted.
            if (etComment.text.toString().isNotEmpty()) {
                reportSheetDialog.dismiss()
                // The confirmation toast appears before insertFeedback runs, so it does not
                // reflect whether the insert worked.
                Toast.makeText(mActivity, getString(R.string.submitted), Toast.LENGTH_SHORT).show()
                firebaseHelperClass.insertFeedback(etComment.text.toString())
            } else {
                Toast.makeText(
                    mActivity,
                    getString(R.string.please_write_review),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        /**
         * Close button of the sign-in dialog, registered through BaseFragClickListener.
         */
        @JvmStatic
        fun onLoginDialogCloseClick(owner: BaseFrag, v: View): Unit = with(owner) {
            // dialog is lateinit and set only by showSignInDialog, which registers this handler,
            // so it exists whenever this runs.
            dialog.dismiss()
        }

        /**
         * Google button of the sign-in dialog, registered through BaseFragClickListener.
         */
        @JvmStatic
        fun onSignInButtonClick(owner: BaseFrag, v: View): Unit = with(owner) {
            AnalyticsHelper.getInstance().logEvent("event_app_signin_dialog_btn_pressed", null)
            // A new sign-in client is built on every press, because startGoogleSignIn creates it
            // each time.
            startGoogleSignIn()
        }
    }
}
