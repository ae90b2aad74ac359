/*
 * Base activity that other screens extend to share export, menu, sign-in, feedback, remote config,
 * review and splash-routing behaviour. onCreate must run first, because it sets activity,
 * sharedPref, pdfHelperClass and firebaseHelperClass, which almost every other member reads.
 * Sign-in flows from showSignInDialog through startGoogleSignIn and signInGoogle to
 * onActivityResult, then handleResult, onGoogleSignInComplete and handleFirebaseUserLogic, which
 * report back through the stored googleSigninCallbacks. Splash routing starts at fetchPlans, moves
 * through manageRedirection and freeUserRedirection, and may branch into the consent and
 * app-open-ad path before a screen is started and this one finishes. The companion functions take
 * the owning BaseActivity as an argument and reach its private members directly.
 */
package com.melneren.v2.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.listeners.ActivityTaskCompleteListener
import app.listeners.BaseActivityClickListener
import app.listeners.BottomSheetClickListener
import app.listeners.CancelListener
import app.listeners.ConsentFormCallback
import app.listeners.DialogDismissClickListener
import com.ai.app.lib_main_android_v2.R
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.melneren.v2.PdfHelperClass
import com.melneren.v2.utilities.Utils
import com.v2.ads.AdmobAppOpenAdHelper
import com.v2.ads.AppOpenAdActivity
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.UserDetail
import com.v2.listener.MenuDownloadAllListener
import com.v2.listener.RemoteConfigListener
import com.v2.sharedPref.SharedPref
import com.v2.subscription.BillingManager
import com.v2.subscription.SyncPlans
import com.v2.subscription.plans.ProPlans
import com.v2.subscription.subs_no_tab.DiscountBtmSheet
import com.v2.utilities.CmnUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.FirebaseHelperClass
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Open so screens can subclass it. Most fields are lateinit and are filled either in onCreate or
 * by a particular flow, so members that read them depend on that setup having run.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Set to this in onCreate. It is used as the Context for helpers, dialogs and toasts, and is
     * also how the companion functions reach the screen.
     */
    lateinit var activity: Activity
    /**
     * Created in onCreate. It holds the sign-in flag, the storage-decline flag, the onboarding
     * flag, the serialized user details and the fetched remote config value.
     */
    lateinit var sharedPref: SharedPref

    // The getter forms the subclasses call; the JVM names keep them apart from the property getters.
    @JvmName("activityRef")
    fun getActivity(): Activity = activity
    @JvmName("sharedPrefRef")
    fun getSharedPref(): SharedPref = sharedPref
    /**
     * Assigned only in startGoogleSignIn. handleResult, onGoogleSignInComplete and
     * handleFirebaseUserLogic read it, so they only work after a sign-in has started from this
     * instance.
     */
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Built in startGoogleSignIn just before signInGoogle uses it to get the sign-in intent.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * The same code is passed to startActivityForResult in signInGoogle and matched in
     * onActivityResult to pick out the Google sign-in result.
     */
    private val Req_Code: Int = 123
    /**
     * The sign-in dialog from the latest showSignInDialog call. signInGoogle and
     * dismissSignInDialog dismiss it, so calling either before any dialog was shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    private lateinit var imgGoogle: AppCompatImageView
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    /**
     * The callbacks from the latest showSignInDialog call. They are notified of success or failure
     * at the end of the sign-in flow, and the failure paths in handleResult and
     * onGoogleSignInComplete read them too.
     */
    private lateinit var googleSigninCallbacks: FirebaseHelperClass.GoogleSigninCallbacks
    lateinit var pdfHelperClass: PdfHelperClass
    /**
     * Matched in onRequestPermissionsResult so that only results of this class's own storage
     * requests are handled there.
     */
    private val STORAGE_PERMISSION_REQUEST_CODE = 1001
    /**
     * Stored by requestStoragePermission. It is invoked either at once, when the permission is
     * already granted, or later from onRequestPermissionsResult.
     */
    private lateinit var storagePermissionCallbacks: StoragePermissionCallbacks
    private lateinit var consentInformation: ConsentInformation
    /**
     * Parsed in manageRedirection. manageRedirectionWithoutAds reads it, so that step must have
     * run first.
     */
    private lateinit var userDetail: UserDetail
    /**
     * Set on the first successful plan fetch so that any later success callback does not redirect
     * a second time.
     */
    private var isPlanFetched = false
    /**
     * Makes openPaywallPage act only once per instance. The onboarding branch and an OK
     * app-open-ad result also set it, which blocks any later paywall opening from this screen.
     */
    private var firstTimePaywall = false

    // Remote config properties...
    private var REMOTE_CONFIG_FETCH_INTERVAL: Long = 0
    /**
     * Filled by fetchRemoteConfig with the bundled JSON asset, which becomes the remote config
     * default for the same key.
     */
    private lateinit var jsonFromAsset: String

    /**
     * activity is assigned before the helpers are built because PdfHelperClass and
     * FirebaseHelperClass both receive it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        sharedPref = SharedPref(this)
        pdfHelperClass = PdfHelperClass(activity)
        firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)
    }

    /**
     * On API 31 and above the export starts at once in lifecycleScope, so it is cancelled when
     * this screen is destroyed. On API 30 and below the storage permission is requested first, and
     * init runs only after it is granted.
     */
    fun createTextToPdf(operation: String, contentGenerate: String, language: String, imgLink: String) {
        if (Build.VERSION.SDK_INT > 30) {
            lifecycleScope.launch {
                pdfHelperClass.init(operation, contentGenerate, language, imgLink)
            }
        } else {
            requestStoragePermission(object : StoragePermissionCallbacks {
                override fun permissionGranted() {
                    lifecycleScope.launch {
                        pdfHelperClass.init(operation, contentGenerate, language, imgLink)
                    }
                }

                // Nothing happens on abort. A denial is reported to the user by the toast in
                // onRequestPermissionsResult instead.
                override fun permissionAborted() {

                }
            })
        }
    }

    /**
     * The chapter-list variant: it follows the same API split and permission gate as the
     * single-text form, but passes the whole chapter list to init.
     */
    fun createTextToPdf(
        chapterList: List<ChapterDetails>,
        operation: String,
        language: String
    ) {
        if (Build.VERSION.SDK_INT > 30) {
            lifecycleScope.launch {
                pdfHelperClass.init(chapterList, operation, language)
            }
        } else {
            requestStoragePermission(object : StoragePermissionCallbacks {
                override fun permissionGranted() {
                    lifecycleScope.launch {
                        pdfHelperClass.init(chapterList, operation, language)
                    }
                }

                override fun permissionAborted() {

                }
            })
        }
    }

    /**
     * Same flow as the three-argument chapter form, but it calls the four-argument init, with an
     * empty string as the last argument.
     */
    fun createTextToPdf(
        chapterList: List<ChapterDetails>,
        operation: String,
        language: String,
        appName: String
    ) {
        if (Build.VERSION.SDK_INT > 30) {
            lifecycleScope.launch {
                pdfHelperClass.init(chapterList, operation, language, "")
            }
        } else {
            requestStoragePermission(object : StoragePermissionCallbacks {
                override fun permissionGranted() {
                    lifecycleScope.launch {
                        pdfHelperClass.init(chapterList, operation, language, "")
                    }
                }

                override fun permissionAborted() {

                }
            })
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, before it reaches STARTED, as the Activity Result API requires. The result is
     * handed to a ConsentFormCallback built for this activity.
     */
    private val appOpenAdLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ConsentFormCallback(this) as ActivityResultCallback<ActivityResult>)

    /**
     * Reached from initializeMobileSDK once the app open ad has finished showing. The screen it
     * starts reports back through appOpenAdLauncher.
     */
    fun appOpenAds() {
        val intent = Intent(this, AppOpenAdActivity::class.java)
        appOpenAdLauncher.launch(intent)
    }

    /**
     * Utility function to show pop up menu.
     */
    fun openDotMenu(imgDotHeader: AppCompatImageView, contentGenerate: String, language: String, imgLink: String, showInputOption: Boolean) {
        // Builds the result popup anchored to the given image and shows or hides the input item
        // according to showInputOption, so iInput can only be picked when the caller allows it.
        val popup = PopupMenu(this, imgDotHeader)
        popup.menuInflater.inflate(R.menu.result_dot_menu, popup.menu)
        popup.menu.findItem(R.id.iInput).isVisible = showInputOption
        // The lambda returns the handler's Boolean, so PopupMenu treats only recognised items as
        // consumed.
        popup.setOnMenuItemClickListener { openDotMenu(this, contentGenerate, language, imgLink, it) }
        popup.show()
    }

    /**
     * Handles popup menu click logic for the result/dot menu.
     *
     * @param activity       The current BaseActivity instance.
     * @param contentGenerate The generated content to be copied, shared, or converted to PDF.
     * @param language        The selected language if applicable.
     * @param imgLink         The image link to include in the PDF if provided.
     * @param item            The selected MenuItem from the popup menu.
     * @return True if the menu item was handled, false otherwise.
     */
    private fun openDotMenu(activity: BaseActivity, contentGenerate: String,
        language: String, imgLink: String,
        item: MenuItem
    ): Boolean {
        // "savePdf" and "saveDoc" go to the same createTextToPdf, so both share its API and
        // permission gate. Feedback needs a signed-in user; otherwise the sign-in dialog opens
        // with empty callbacks, so the report sheet does not open by itself after sign-in, and the
        // user has to pick feedback again.
        when (item.getItemId()) {
            R.id.iCopy -> {
                Utils.copyText(activity.activity, contentGenerate, "event_app_menu_text_copy_pressed")
                return true
            }

            R.id.iShare -> {
                Utils.shareText(activity.activity, contentGenerate, "event_app_menu_text_share_pressed")
                return true
            }

            R.id.iPdf -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_create_pdf_pressed", null)
                activity.createTextToPdf("savePdf", contentGenerate, language, imgLink)
                return true
            }

            R.id.iInput -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_view_input_pressed", null)
                activity.finish()
                return true
            }

            R.id.iDoc -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_create_doc_pressed", null)
                activity.createTextToPdf("saveDoc", contentGenerate, language, imgLink)
                return true
            }

            R.id.iFeedback -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_feedback_pressed", null)
                if (activity.sharedPref.isUserSignIn()) {
                    activity.showReportBottomSheet()
                } else {
                    activity.showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks {
                        override fun onSignSuccess() {}

                        override fun onSignFail() {}
                    })
                }
                return true
            }

            else -> {}
        }
        // Reached for ids without a branch here, for example iDownloadAll, which only the chapter
        // menu handles.
        return false
    }

    /**
     * Opens result/dot menu. With "Download all" option
     */
    fun chapterOpenDotMenu(imgDotHeader: AppCompatImageView, contentGenerate: String, language: String, imgLink: String, showInputOption: Boolean, menuDownloadAllListener: MenuDownloadAllListener) {
        // Same menu resource, but iDownloadAll is always shown and iInput always hidden, whatever
        // the caller wants.
        val popup = PopupMenu(this, imgDotHeader)
        popup.menuInflater.inflate(R.menu.result_dot_menu, popup.menu)
        popup.menu.findItem(R.id.iDownloadAll).setVisible(true)
        popup.menu.findItem(R.id.iInput).setVisible(false)
        popup.setOnMenuItemClickListener { item ->
            chapterOpenDotMenu(
                this,
                contentGenerate,
                language,
                imgLink,
                menuDownloadAllListener,
                item
            )
        }
        popup.show()
    }

    /**
     * Handles popup menu click logic for the chapter result/dot menu.
     * Includes download all functionality for chapters.
     *
     * @param activity              The current BaseActivity instance.
     * @param contentGenerate       The generated content to be copied, shared, or converted to PDF.
     * @param language              The selected language if applicable.
     * @param imgLink               The image link to include in the PDF if provided.
     * @param menuDownloadAllListener Listener for the "Download All" action.
     * @param item                  The selected MenuItem from the popup menu.
     * @return True if the menu item was handled, false otherwise.
     */
    private fun chapterOpenDotMenu(
        activity: BaseActivity, contentGenerate: String,
        language: String, imgLink: String,
        menuDownloadAllListener: MenuDownloadAllListener,
        item: MenuItem
    ): Boolean {
        // Same handling as openDotMenu, with one more branch: the download-all item is handed to
        // the caller's listener.
        when (item.getItemId()) {
            R.id.iCopy -> {
                Utils.copyText(activity.activity, contentGenerate, "event_app_menu_text_copy_pressed")
                return true
            }

            R.id.iShare -> {
                Utils.shareText(activity.activity, contentGenerate, "event_app_menu_text_share_pressed")
                return true
            }

            R.id.iPdf -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_create_pdf_pressed", null)
                activity.createTextToPdf("savePdf", contentGenerate, language, imgLink)
                return true
            }

            R.id.iInput -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_view_input_pressed", null)
                activity.finish()
                return true
            }

            R.id.iDoc -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_create_doc_pressed", null)
                activity.createTextToPdf("saveDoc", contentGenerate, language, imgLink)
                return true
            }

            R.id.iDownloadAll -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_create_down_all_pressed", null)
                // The download itself is left entirely to the listener; this class only logs the
                // press.
                menuDownloadAllListener.onPress()
                return true
            }
            R.id.iFeedback -> {
                AnalyticsHelper.getInstance().logEvent("event_app_menu_feedback_pressed", null)
                if (activity.sharedPref.isUserSignIn()) {
                    activity.showReportBottomSheet()
                } else {
                    activity.showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks {
                        override fun onSignSuccess() {}

                        override fun onSignFail() {}
                    })
                }
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * For getting the storage permission
     */
    interface StoragePermissionCallbacks {
        /**
         * Called when the permission is already held or has just been granted.
         */
        fun permissionGranted()

        /**
         * Declared for callers to implement; the permission flow in this class does not invoke it.
         */
        fun permissionAborted()
    }

    /**
     * Calling this method for storage permission
     */
    fun requestStoragePermission(storagePermissionCallbacks: StoragePermissionCallbacks) {
        // Stored before the request so that onRequestPermissionsResult can reach the callback when
        // the answer arrives.
        this.storagePermissionCallbacks = storagePermissionCallbacks
        // API 33 and above asks for READ_MEDIA_VIDEO; older versions ask for
        // WRITE_EXTERNAL_STORAGE. Coming from createTextToPdf, only API 30 and below get here, so
        // the second branch is the one taken on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermission(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Checks whether READ_MEDIA_IMAGES is granted (API level 33 and above)
     */
    fun checkPermissions13AndGreater(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks whether READ_EXTERNAL_STORAGE is granted (API level below 33)
     */
    fun checkPermissionsLessThan13(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Request runtime permission
     */
    private fun requestPermission(permission: String) {
        // If the permission is already granted, the callback runs synchronously and no system
        // dialog appears. Otherwise both branches make the same request, and the rationale branch
        // only adds a toast first.
        if (ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            storagePermissionCallbacks.permissionGranted()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(
                    activity,
                    getString(R.string.permission_is_needed),
                    Toast.LENGTH_SHORT
                ).show()
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(permission),
                    STORAGE_PERMISSION_REQUEST_CODE
                )
            } else {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(permission),
                    STORAGE_PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Runtime permission callback
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this class's request code is handled. An empty grantResults is treated as a denial,
        // like an explicit refusal.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The first denial only sets the decline flag and shows a toast. A later denial
                // finds the flag already set and also opens this app's system settings page, where
                // the user can grant the permission by hand.
                if (sharedPref.isStorageDecline()) {
                    val builder =
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)
                        )
                    // NEW_TASK lets the settings screen open as its own task.
                    builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(builder)
                }
                sharedPref.isStorageDecline(true)
                Toast.makeText(
                    activity,
                    getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    getString(R.string.permission_granted),
                    Toast.LENGTH_SHORT
                ).show()
                // Guards the lateinit callback, which is unset if the result arrives on an
                // instance that never called requestStoragePermission.
                if (::storagePermissionCallbacks.isInitialized) {
                    storagePermissionCallbacks.permissionGranted()
                }
            }
        }
    }

    /**
     * Builds a new non-cancelable Dialog on each call and replaces the stored dialog and
     * callbacks, so only the last call's callbacks are notified. The dialog can be left only
     * through its two image buttons.
     */
    fun showSignInDialog(googleSigninCallbacks: FirebaseHelperClass.GoogleSigninCallbacks) {
        AnalyticsHelper.getInstance().logEvent("event_app_signin_dialog_shown", null)
        this.googleSigninCallbacks = googleSigninCallbacks
        dialog = Dialog(activity)
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.login_dialog, null)
        dialog.setContentView(view)
        val window = dialog.getWindow()
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCancelable(false)
        // 20 dp is turned into pixels with the display density. At density 2.0, for example,
        // paddingPx is 40, applied to all four margins.
        val paddingDp = 20f
        // Read after setContentView, because a view inflated with a null root gets its layout
        // params only when it is added to the dialog's container.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val density = resources.displayMetrics
        val paddingPx =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, density).toInt()
        layoutParams.setMargins(paddingPx, paddingPx, paddingPx, paddingPx)
        view.layoutParams = layoutParams
        imgGoogle = view.findViewById<AppCompatImageView>(R.id.imgGoogle)
        val imgBackBtn = view.findViewById<AppCompatImageView>(R.id.imgBackBtn)
        // Each button gets its own listener instance, and the two are told apart by the second
        // argument.
        imgGoogle.setOnClickListener(BaseActivityClickListener(this, 0))
        imgBackBtn.setOnClickListener(BaseActivityClickListener(this, 1))
        dialog.show()
    }

    /**
     * The dialog is dismissed before the Google sign-in screen starts. The result comes back to
     * onActivityResult under Req_Code.
     */
    private fun signInGoogle() {
        val signInIntent = mGoogleSignInClient.getSignInIntent()
        dialog.dismiss()
        startActivityForResult(signInIntent, Req_Code)
    }

    /**
     * Shows the loader before handleResult. Every outcome of handleResult and the later Firebase
     * steps dismisses it again.
     */
    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Req_Code) {
            CmnUtils.showHistoryLoader(activity)
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleResult(task)
        }
    }

    /**
     * getResult throws ApiException for a failed Google sign-in, which the catch reports to the
     * callbacks and logs. On success the account ID token becomes a Firebase credential, and
     * signing in with it continues in onGoogleSignInComplete.
     */
    private fun handleResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                val credential = GoogleAuthProvider.getCredential(account.getIdToken(), null)
                firebaseAuth.signInWithCredential(credential)
                    .addOnCompleteListener { task -> onGoogleSignInComplete(this, task) }
            } else {
                // A null account only hides the loader; googleSigninCallbacks is not notified
                // here.
                CmnUtils.dismissHistoryLoader()
            }
        } catch (e: ApiException) {
            CmnUtils.dismissHistoryLoader()
            googleSigninCallbacks.onSignFail()
            AnalyticsHelper.getInstance().logEvent(
                "event_app_google_signin_failed",
                mutableMapOf("error" to e.message.toString())
            )
        }
    }

    /**
     * Initializes the UMP consent SDK
     */
    fun initializeUMPSDK() {
        // Requests a consent info update with default parameters. New ConsentFormCallback
        // instances for this activity receive both the success and the failure outcome.
        AnalyticsHelper.getInstance()
            .logEvent("event_ad_ump_sdk_init_start", null)
        val params = ConsentRequestParameters
            .Builder()
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this, params,
            ConsentFormCallback(this), ConsentFormCallback(this))
    }

    /**
     * The bundled JSON is set as the default under the same key, so getString can fall back to it
     * when nothing has been fetched. The !! throws NullPointerException if the asset loader
     * returns null.
     */
    fun fetchRemoteConfig(remoteConfigListener: RemoteConfigListener) {
        val remoteConfig = Firebase.remoteConfig
        jsonFromAsset = CmnUtils.loadJSONFromAsset(
            activity,
            resources.getString(R.string.remote_config_key_name)
        )!!
        remoteConfig.setDefaultsAsync(mapOf(getString(R.string.remote_config_key_name) to jsonFromAsset))
        // A minimum fetch interval of zero lets every call fetch from the server instead of
        // reusing a cached value.
        val configSettings = remoteConfigSettings {
            setMinimumFetchIntervalInSeconds(REMOTE_CONFIG_FETCH_INTERVAL)
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The completion listener is bound to this activity, so it is removed when the activity
        // stops. Failure and cancellation go through their own listeners.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task -> if (task.isSuccessful) isGetRemoteConfig(remoteConfig, this, remoteConfigListener, task) }
            .addOnFailureListener { isGetRemoteConfig(remoteConfigListener, it) }
            .addOnCanceledListener(CancelListener(remoteConfigListener, 0))
    }

    /**
     * On success the raw string for the configured key is saved to sharedPref before the listener
     * is told, so the listener can read it from there.
     */
    private fun isGetRemoteConfig(remoteConfig: FirebaseRemoteConfig, activity: BaseActivity,
                          remoteConfigListener: RemoteConfigListener, task: Task<Boolean?>) {
        if (task.isSuccessful) {
            val value = remoteConfig.getString(activity.getString(R.string.remote_config_key_name))
            activity.sharedPref.remoteConfigValues(value)
            remoteConfigListener.onRemoteConfigSuccess()
        } else {
            remoteConfigListener.onRemoteConfigFailed(
                java.lang.String
                    .valueOf(task.getException()!!.message)
            )
        }
    }

    /**
     * Failed to fetch remote config values
     */
    private fun isGetRemoteConfig(remoteConfigListener: RemoteConfigListener, it: Exception) {
        // The failure message is prefixed with "failed" followed by the exception message, which
        // may read as null.
        remoteConfigListener.onRemoteConfigFailed("failed " + it.message)
    }

    /**
     * The review request is asynchronous. isOnRateUs gets the finished task and launches the flow
     * only if the request succeeded.
     */
    fun rateUsDialog() {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task -> isOnRateUs(manager, this, task) }
    }

    /**
     * With enable_premium off, routing runs at once without contacting billing. With it on,
     * routing waits for a plan-fetch callback.
     */
    fun fetchPlans() {
        if (resources.getBoolean(R.bool.enable_premium)) {
            val syncPlans = SyncPlans(activity, object : SyncPlans.SyncPlanCallBack {

                override fun onPlanFetchedSuccessfully(productDetailsList: List<ProductDetails>) {
                    // A successful fetch routes only if no success came before it. A failure
                    // callback routes whenever no success has happened yet, and it does not set
                    // the flag.
                    if (!isPlanFetched) {
                        isPlanFetched = true
                        AnalyticsHelper.getInstance()
                            .logEvent("event_sub_product_fetch_complete", null)
                        // Null entries are dropped, and the rest are stored as a mutable list in
                        // ProPlans.planDetails for the subscription screens.
                        ProPlans.planDetails = productDetailsList.filterNotNull().toMutableList()
                        manageRedirection()
                    }
                }

                override fun onPlanFetchedFail(s: String) {
                    if (!isPlanFetched) {
                        AnalyticsHelper.getInstance()
                            .logEvent("event_sub_product_fetch_fail", mutableMapOf("error" to s))
                        manageRedirection()
                    }
                }
            })
            syncPlans.initBillingClient()
        } else {
            manageRedirection()
        }
    }

    /**
     * Acts only while firstTimePaywall is false. The subscription screen is chosen by comparing
     * the app_name string resource with fixed names, and the default is the tabbed screen with
     * "normal_advance". This screen then finishes.
     */
    fun openPaywallPage() {
        AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_paywall", null)
        if (!firstTimePaywall) {
            firstTimePaywall = true
            if (getString(R.string.app_name) == "AI E-Book Generator") {
                Utils.startActivity(activity, com.v2.activity.SubscriptionActivity::class.java, true)
            } else if (getString(R.string.app_name) == "AI Legal Assistant" || getString(R.string.app_name) == "AI Legal Document" || getString(R.string.app_name) == "AI Paragraph" || getString(R.string.app_name) == "AI Proposal") {
                Utils.startActivity(activity, com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java, true)
            } else {
                Utils.startActivityWithIntent(activity, com.v2.subscription.sub_tab.SubscriptionActivity::class.java, "normal_advance")
            }
            finish()
        }
    }

    /**
     * Manage user redirection flow
     */
    private fun manageRedirection() {
        // Parses the user details stored in sharedPref. Premium users go straight to the
        // dashboard. Everyone else first has purchases restored, and freeUserRedirection runs
        // whether the restore succeeds or fails.
        userDetail = CmnUtils.stringToObject(
            sharedPref.userDetails(),
            UserDetail::class.java
        ) as UserDetail
        if (userDetail.isPremium) {
            AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_dashboard", null)
            Utils.startActivity(activity, DashboardActivity::class.java, true)
        } else {
            val billingManager = BillingManager(activity, lifecycleScope)
            billingManager.initBillingClient(object : BillingManager.BillingManagerCallback {
                override fun onPlanRestored() {
                    AnalyticsHelper.getInstance().logEvent("event_app_splash_restore_success", null)
                    freeUserRedirection()
                }

                override fun onPlanRestoreFail() {
                    AnalyticsHelper.getInstance().logEvent("event_app_splash_restore_fail", null)
                    freeUserRedirection()
                }
            })
        }
    }

    /**
     * Created anew in manageRedirectWithAds, so initializeMobileSDK must not run before that call.
     */
    private lateinit var isMobileSDKInitialize: AtomicBoolean

    /**
     * Resetting the flag first means the next initializeMobileSDK call in this flow loads an ad.
     * The UMP consent step then runs before any ad loads.
     */
    fun manageRedirectWithAds() {
        isMobileSDKInitialize = AtomicBoolean(false)
        initializeUMPSDK()
    }

    private fun initializeMobileSDK() {
        // Load the app open ad only once; later calls go straight to redirection
        if (!isMobileSDKInitialize.getAndSet(true)) {
            AdmobAppOpenAdHelper.getInstance().loadAd(this.activity, object : AdmobAppOpenAdHelper.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    appOpenAds()
                }
            })
        } else {
            manageRedirectionWithoutAds()
        }
    }

    // Launch the review flow once the review info request has completed
    private fun isOnRateUs(manager: ReviewManager, activity: BaseActivity, task: Task<ReviewInfo>) {
        // On failure the exception message is logged, and !! assumes a failed task always carries
        // an exception.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = manager.launchReviewFlow(activity.activity, reviewInfo)
            flow.addOnCompleteListener(ActivityTaskCompleteListener() as OnCompleteListener<Void?>)
        } else {
            AnalyticsHelper.getInstance().logEvent(
                "event_app_rating_shown_failed",
                mutableMapOf("error" to task.exception!!.message.toString())
            )
        }
    }

    /**
     * Depends on userDetail having been set by manageRedirection. Premium users go to the
     * dashboard. Users who have seen onboarding go to the paywall. Everyone else sees onboarding,
     * and firstTimePaywall is set so that a later openPaywallPage from here does nothing.
     */
    fun manageRedirectionWithoutAds() {
        if (userDetail.isPremium) {
            AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_dashboard", null)
            Utils.startActivity(activity, DashboardActivity::class.java, true)
        } else if (sharedPref.isOnBoardingShown()) {
            AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_paywall", null)
            openPaywallPage()
        } else {
            AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_on_boarding", null)
            firstTimePaywall = true
            Utils.startActivity(activity, ONBActivity::class.java, true)
        }
    }

    /**
     * Runs only after a successful Firebase sign-in, which is why currentUser is dereferenced with
     * !!. The user ID, sign-in flag and display name are saved before the Firebase user record is
     * fetched or created.
     */
    private fun handleFirebaseUserLogic() {
        sharedPref.firebaseUID(firebaseAuth.currentUser!!.uid)
        sharedPref.isUserSignIn(true)
        sharedPref.userFullName(firebaseAuth.currentUser!!.displayName.toString())
        // Push data into firebase
        val firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)
        firebaseHelperClass.fetchAndInsertUserIfNotFound(
            firebaseAuth,
            object : FirebaseHelperClass.FirebaseUserCallBacks {
                override fun onSuccessUserFetch() {
                    CmnUtils.dismissHistoryLoader()
                    Toast.makeText(
                        activity,
                        getString(R.string.sign_in_successful),
                        Toast.LENGTH_LONG
                    ).show()
                    googleSigninCallbacks.onSignSuccess()
                }

                override fun onUserFetchFail() {
                    CmnUtils.dismissHistoryLoader()
                    googleSigninCallbacks.onSignFail()
                    Toast.makeText(
                        activity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * On success the user's email is logged and handling moves on to handleFirebaseUserLogic. On
     * failure the loader is hidden, the callbacks are notified, the error is logged and a toast is
     * shown.
     */
    private fun onGoogleSignInComplete(activity: BaseActivity, task: Task<AuthResult>) {
        if (task.isSuccessful()) {
            AnalyticsHelper.getInstance().logEvent(
                "event_app_google_signin_success",
                mutableMapOf("email" to activity.firebaseAuth.currentUser!!.email.toString())
            )
            activity.handleFirebaseUserLogic()
        } else {
            CmnUtils.dismissHistoryLoader()
            activity.googleSigninCallbacks.onSignFail()
            AnalyticsHelper.getInstance().logEvent(
                "event_app_google_signin_failed",
                mutableMapOf("error" to task.exception!!.message.toString())
            )
            Toast.makeText(
                activity.activity,
                activity.getString(R.string.authentication_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Builds a new bottom sheet on each call. Submit goes to a BottomSheetClickListener holding
     * the text field, the sheet and this activity, and the cross icon goes to a dismiss listener.
     */
    fun showReportBottomSheet() {
        AnalyticsHelper.getInstance().logEvent("event_app_feedback_dialog_shown", null)
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_report, null)
        val etComment = view.findViewById<TextInputEditText>(R.id.etComment)
        val btnSubmit = view.findViewById<AppCompatButton>(R.id.btnSubmit)
        val imgCross = view.findViewById<AppCompatImageView>(R.id.imgCross)
        bottomSheetDialog.setContentView(view)
        btnSubmit.setOnClickListener(BottomSheetClickListener(etComment, bottomSheetDialog, this, 0))
        imgCross.setOnClickListener(DialogDismissClickListener(bottomSheetDialog, 0))
        bottomSheetDialog.show()
    }

    /**
     * requestIdToken with the web client id supplies the ID token that handleResult turns into a
     * Firebase credential. firebaseAuth is assigned here, before signInGoogle, so the later steps
     * can use it.
     */
    private fun startGoogleSignIn() {
        val googleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        mGoogleSignInClient =
            GoogleSignIn.getClient(
                activity,
                googleSignInOptions
            )
        firebaseAuth = FirebaseAuth.getInstance()
        signInGoogle()
    }

    /**
     * Routing for non-premium users. Whether or not onboarding was shown, enable_ads sends the
     * user into the consent and ad flow. Without ads, users who have seen onboarding get the
     * paywall, or the dashboard when enable_premium is off, and users who have not get onboarding.
     */
    private fun freeUserRedirection() {
        if (sharedPref.isOnBoardingShown()) {
            AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_paywall", null)
            if (resources.getBoolean(R.bool.enable_ads)) {
                manageRedirectWithAds()
            } else {
                if (resources.getBoolean(R.bool.enable_premium)) {
                    openPaywallPage()
                } else {
                    AnalyticsHelper.getInstance()
                        .logEvent("event_app_splash_redirect_dashboard", null)
                    Utils.startActivity(activity, DashboardActivity::class.java, true)
                }
            }
        } else {
            AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_on_boarding", null)
            if (resources.getBoolean(R.bool.enable_ads)) {
                manageRedirectWithAds()
            } else {
                Utils.startActivity(activity, ONBActivity::class.java, true)
            }
        }
    }

    /**
     * The whole back stack is popped inclusively before the replace, and the transaction is not
     * added to the back stack, so Back does not return to an earlier fragment.
     */
    fun replaceFragment(containerViewId: Int, fragment: Fragment) {
        val fragmentManager = getSupportFragmentManager()
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        transaction.replace(containerViewId, fragment)
        transaction.commit()
    }

    /**
     * Waits 300 ms in lifecycleScope, so the wait is cancelled if this screen is destroyed first.
     */
    fun launchDiscountBtmSheet() {
        lifecycleScope.launch {
            delay(300)

            // Show only while the activity is still alive
            if (!isFinishing && !isDestroyed) {
                // Show the new DiscountBtmSheet
                val discountBtmSheet = DiscountBtmSheet()
                discountBtmSheet.show(supportFragmentManager, "DiscountBottomSheet")
            }
        }
    }

    /**
     * Helpers that take the owning BaseActivity as a parameter. Because they sit inside the class,
     * they can use its private members such as dialog, firebaseHelperClass, startGoogleSignIn and
     * initializeMobileSDK.
     */
    companion object {
        /**
         * App open ad screen result, registered through ConsentFormCallback.
         */
        @JvmStatic
        fun onAppOpenAdResult(owner: BaseActivity, result: ActivityResult): Unit = with(owner) {
            // Only RESULT_OK routes. Any other result code leaves the user on this screen. The
            // paywall choice repeats openPaywallPage's app_name comparisons but skips its
            // firstTimePaywall check, then sets that flag and finishes.
            if (result.resultCode == RESULT_OK) {
                if (sharedPref.isOnBoardingShown()) {
                    AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_paywall", null)
                    if (getString(R.string.app_name) == "AI E-Book Generator") {
                        Utils.startActivity(activity, com.v2.activity.SubscriptionActivity::class.java, true)
                    } else if (getString(R.string.app_name) == "AI Legal Assistant" ||
                        getString(R.string.app_name) == "AI Legal Document" ||
                        getString(R.string.app_name) == "AI Paragraph" ||
                        getString(R.string.app_name) == "AI Proposal"
                    ) {
                        Utils.startActivity(activity, com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java, true)
                    } else {
                        Utils.startActivityWithIntent(
                            activity,
                            com.v2.subscription.sub_tab.SubscriptionActivity::class.java,
                            "normal_advance"
                        )
                    }
                } else {
                    AnalyticsHelper.getInstance().logEvent("event_app_splash_redirect_on_boarding", null)
                    // Inside with(owner), this is the owner activity, so the onboarding screen
                    // starts from it.
                    Utils.startActivity(this, com.melneren.v2.activity.ONBActivity::class.java, true)
                }
                firstTimePaywall = true
                this.finish()
            }
        }

        /**
         * Empty: a finished review flow triggers no further action.
         */
        @JvmStatic
        fun isOnFlowComplete(task: Task<Void?>) {}

        /**
         * Remote config fetch cancelled
         */
        @JvmStatic
        fun isGetRemoteConfig(remoteConfigListener: RemoteConfigListener) {
            // Reports cancellation as a failure with the message "canceled".
            remoteConfigListener.onRemoteConfigFailed("canceled")
        }

        @JvmStatic
        fun handleUmpInitFailure(activity: BaseActivity, e: FormError) {
            activity.manageRedirectionWithoutAds()
            AnalyticsHelper.getInstance().logEvent(
                "event_ad_ump_sdk_init_fail", mutableMapOf("error" to e.message)
            )
        }

        @JvmStatic
        fun loadConsentForm(activity: BaseActivity) {

            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity.activity,
                { loadAndShowError ->
                    AnalyticsHelper.getInstance().logEvent("event_ad_ump_sdk_init_success", null)
                    activity.initializeMobileSDK()
                })
        }

        @JvmStatic
        fun dismissReportBottomSheet(bottomSheetDialog: BottomSheetDialog, view: View) {
            // Only dismisses the sheet; the clicked view is not used.
            bottomSheetDialog.dismiss()
        }

        @JvmStatic
        fun onSubmitReviewComment(
            etComment: TextInputEditText, bottomSheetDialog: BottomSheetDialog,
            activity: BaseActivity, view: View
        ) {
            if (etComment.text.toString().length > 0) {
                bottomSheetDialog.dismiss()
                Toast.makeText(
                    activity.activity,
                    activity.getString(R.string.submitted),
                    Toast.LENGTH_SHORT
                ).show()
                activity.firebaseHelperClass.insertFeedback(etComment.text.toString())
                AnalyticsHelper.getInstance().logEvent("event_app_feedback_dialog_btn_pressed", null)
            } else {
                Toast.makeText(
                    activity.activity,
                    activity.getString(R.string.please_write_review),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        @JvmStatic
        fun dismissSignInDialog(activity: BaseActivity, view: View) {
            // Needs a dialog created by an earlier showSignInDialog on the same activity.
            activity.dialog.dismiss()
        }

        @JvmStatic
        fun isOnGoogle(activity: BaseActivity, view: View) {
            AnalyticsHelper.getInstance().logEvent("event_app_signin_dialog_btn_pressed", null)
            activity.startGoogleSignIn()
        }
    }
}
