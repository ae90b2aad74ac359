/*
 * Runs the settings screen: it shows the user's sign-in state and membership tier from shared
 * preferences, and it sends taps on the settings rows to sharing, rating, mail, privacy,
 * subscription, restore, sign-in, logout and account-deletion actions. onCreateView inflates the
 * layout and calls init, which binds the views, registers this fragment as the one click listener
 * and builds the data services. onClick dispatches on the view id. The membership label is worked
 * out on init and again on each resume. Logout clears the stored identity, signs out of
 * FirebaseAuth and wipes local history. Account deletion runs the same logout after passing the
 * stored UID on.
 */
package com.melneren.v2.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope

import com.ai.app.lib_main_android_v2.R
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.melneren.v2.activity.DashboardActivity
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.ChatHistoryService
import com.v2.database.service.HistoryService
import com.v2.subscription.BillingManager
import com.v2.utilities.CmnUtils

import de.hdodenhof.circleimageview.CircleImageView

import fragment.listeners.SettingsFragRunnable
import unnamed.FirebaseHelperClass

/**
 * Acts as the click listener for every row. It also implements the history and chapter callbacks
 * only so it can build those services; both fetch callbacks are empty.
 */
class SettingsFrag : BaseFrag(), View.OnClickListener, HistoryService.HistoryCallbacks, ChapterService.ChapterCallbacks {
    /**
     * The inflated root. It is assigned in onCreateView before init runs, and every findViewById
     * in init searches inside it.
     */
    private lateinit var view: View
    private lateinit var txtMembership: AppCompatTextView
    private lateinit var llRateUs: LinearLayoutCompat
    private lateinit var llContactUs: LinearLayoutCompat
    private lateinit var llShareApp: LinearLayoutCompat
    private lateinit var llPrivacyPolicy: LinearLayoutCompat
    private lateinit var llManageSubs: LinearLayoutCompat
    private lateinit var llRestorePur: LinearLayoutCompat
    private lateinit var llLogin: LinearLayoutCompat
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var imgBackHeader: AppCompatImageView
    private lateinit var imgLogout: AppCompatImageView
    private lateinit var llDeleteAcc: LinearLayoutCompat
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtUserName: AppCompatTextView
    private lateinit var imgUser: CircleImageView
    /**
     * Stays false until init has bound the views, so onResume does not touch lateinit views that
     * are still unset.
     */
    private var isInit = false
    /**
     * The three services are created in init and used only by deleteHistory, so that method must
     * not run before init.
     */
    private lateinit var chatHistoryService: ChatHistoryService
    private lateinit var historyService: HistoryService
    private lateinit var chapterService: ChapterService
    private lateinit var llPremium: LinearLayoutCompat

    /**
     * Clears the history, chapter and chat-history stores in turn. Its only caller is
     * handleLogout, which makes every logout, including the one during account deletion, wipe all
     * three.
     */
    private fun deleteHistory() {
        historyService.deleteAllHistory()
        chapterService.deleteAllHistory()
        chatHistoryService.deleteAllChatHistory()
    }

    /**
     * Logs the shown event each time the view is created, not once per fragment instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsHelper.getInstance().logEvent("event_app_setting_shown", null)
        view = inflater.inflate(R.layout.fragment_settings, container, false)
        // init must come after the inflate, because it looks every view up inside the layout just
        // assigned to view.
        init()
        return view
    }

    private fun init() {
        imgBackHeader = view.findViewById(R.id.imgBackHeader)
        txtHeader = view.findViewById(R.id.txtHeader)
        txtUserName = view.findViewById(R.id.txtUserName)
        imgUser = view.findViewById(R.id.imgUser)
        txtMembership = view.findViewById(R.id.txtMembership)
        llRateUs = view.findViewById(R.id.llRateUs)
        llContactUs = view.findViewById(R.id.llContactUs)
        llShareApp = view.findViewById(R.id.llShareApp)
        llPrivacyPolicy = view.findViewById(R.id.llPrivacyPolicy)
        llManageSubs = view.findViewById(R.id.llManageSubs)
        llRestorePur = view.findViewById(R.id.llRestorePur)
        llLogin = view.findViewById(R.id.llLogin)
        llDeleteAcc = view.findViewById(R.id.llDeleteAcc)
        imgLogout = view.findViewById(R.id.imgLogout)
        llPremium = view.findViewById(R.id.llPremium)

        // All these views share one listener, and onClick tells them apart by id. A new row needs
        // both a setOnClickListener call here and a branch in onClick.
        imgBackHeader.setOnClickListener(this)
        llPrivacyPolicy.setOnClickListener(this)
        llRateUs.setOnClickListener(this)
        llShareApp.setOnClickListener(this)
        llContactUs.setOnClickListener(this)
        llManageSubs.setOnClickListener(this)
        llRestorePur.setOnClickListener(this)
        llLogin.setOnClickListener(this)
        llDeleteAcc.setOnClickListener(this)
        imgLogout.setOnClickListener(this)
        llPremium.setOnClickListener(this)
        txtHeader.setOnClickListener(this)

        // Each helper is given the host activity and this fragment's lifecycleScope.
        firebaseHelperClass = FirebaseHelperClass(mActivity, lifecycleScope)
        historyService = HistoryService(mActivity, lifecycleScope, this)
        chapterService = ChapterService(mActivity, lifecycleScope, this)
        chatHistoryService = ChatHistoryService(mActivity, lifecycleScope)

        // Builds the account area from the stored sign-in flag. The signed-in branch never sets
        // imgUser visible, it only leaves it as the layout has it. The signed-out branch hides it,
        // which is why onSignSuccess shows it again.
        if (sharedPref.isUserSignIn()) {
            imgLogout.visibility = View.VISIBLE
            llDeleteAcc.visibility = View.VISIBLE
            llLogin.visibility = View.GONE
            txtUserName.visibility = View.VISIBLE
            txtUserName.text = sharedPref.userFullName()
            Glide.with(mActivity).load(sharedPref.userPhotoURL()).into(imgUser)
        } else {
            imgLogout.visibility = View.GONE
            llDeleteAcc.visibility = View.GONE
            llLogin.visibility = View.VISIBLE
            txtUserName.visibility = View.GONE
            imgUser.visibility = View.GONE
        }

        // Called here and again in onResume, so the label follows any change to the stored product
        // ID or premium flag.
        premiumHandling()

        txtHeader.text = getString(R.string.settings)

        // Set last so onResume refreshes the label only once all views and services exist.
        isInit = true
    }

    /**
     * Picks the label by substring tests on the stored product ID. Order matters: the first match
     * wins. An ID containing "advance" goes to the advance tiers whatever isPremium returns. If it
     * matches none of month, week, annual or lifetime, the text is left unchanged. For other IDs,
     * isPremium decides between the paid tiers and free. Worked example: an ID like
     * "plan_six_month" contains both "six" and "month", and because "six" is tested first it shows
     * half-yearly.
     */
    private fun premiumHandling() {
        if (sharedPref.productID().contains("advance")) {
            if (sharedPref.productID().contains("month")) {
                txtMembership.text = getString(R.string.monthly_advance)
            } else if (sharedPref.productID().contains("week")) {
                txtMembership.text = getString(R.string.weekly_advance)
            } else if (sharedPref.productID().contains("annual")) {
                txtMembership.text = getString(R.string.yearly_advance)
            } else if (sharedPref.productID().contains("lifetime")) {
                txtMembership.text = getString(R.string.lifetime_advance)
            }
        } else {
            // A premium user whose ID matches none of the five keywords keeps whatever text was
            // already there.
            if (sharedPref.isPremium()) {
                if (sharedPref.productID().contains("annual")) {
                    txtMembership.text = getString(R.string.yearly)
                } else if (sharedPref.productID().contains("week")) {
                    txtMembership.text = getString(R.string.weekly)
                } else if (sharedPref.productID().contains("six")) {
                    txtMembership.text = getString(R.string.half_yearly)
                } else if (sharedPref.productID().contains("month")) {
                    txtMembership.text = getString(R.string.monthly)
                } else if (sharedPref.productID().contains("life")) {
                    txtMembership.text = getString(R.string.lifetime)
                }
            } else {
                txtMembership.text = getString(R.string.free)
            }
        }
    }

    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        // Do nothing
    }

    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
        // Do nothing
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llShareApp -> {
                AnalyticsHelper.getInstance().logEvent("event_app_setting_share_app_pressed", null)
                Utils.shareApp(mActivity)
            }

            // The app_name string resource decides which subscription activity opens and which
            // "intent_value" extra it gets. Names not listed fall to the last branch, which opens
            // the tabbed activity with "basic".
            R.id.llPremium -> {
                AnalyticsHelper.getInstance().logEvent("event_app_setting_premium_pressed", null)

                if (getString(R.string.app_name) == "AI Legal Assistant") {
                    Utils.startActivity(
                        mActivity, com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java, false
                    )
                } else if (getString(R.string.app_name) == "AI Legal Document") {
                    val intent = Intent(mActivity, com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java)
                    intent.putExtra("intent_value","create_page")
                    // This is the only branch that starts the activity for a result, with request
                    // code 1010. The other branches start it without asking for a result.
                    startActivityForResult(intent, 1010)
                } else if (getString(R.string.app_name) == "AI Story Writer" || getString(R.string.app_name) == "AI Novel Generator") {
                    val intent = Intent(mActivity, com.v2.subscription.sub_tab.SubscriptionActivity::class.java)
                    intent.putExtra("intent_value","advance")
                    mActivity.startActivity(intent)
                } else if (getString(R.string.app_name) == "AI Paragraph" || getString(R.string.app_name) == "AI Proposal") {
                    Utils.startActivityWithIntent(
                        mActivity, com.v2.subscription.subs_no_tab.SubscriptionActivity::class.java, "create_page"
                    )
                } else if (getString(R.string.app_name) == "AI E-Book Generator") {
                    val intent = Intent(mActivity, com.v2.activity.SubscriptionActivity::class.java)
                    intent.putExtra("intent_value","basic")
                    mActivity.startActivity(intent)
                } else {
                    val intent = Intent(mActivity, com.v2.subscription.sub_tab.SubscriptionActivity::class.java)
                    intent.putExtra("intent_value","basic")
                    mActivity.startActivity(intent)
                }
            }

            R.id.llRateUs -> {
                launchMarket()
            }

            R.id.imgLogout -> {
                handleLogout()
            }

            R.id.llDeleteAcc -> {
                AnalyticsHelper.getInstance().logEvent("event_app_setting_del_account_pressed", null)
                showDeleteAccountDialog()
            }

            // Swaps the home fragment into flFragment. Which package's HomeFrag is used depends on
            // app_name, and any name not listed gets the HomeFrag from this package.
            R.id.imgBackHeader -> {
                if (getString(R.string.app_name) == "AI Academic") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiAcademic.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Legal Assistant") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalAssistant.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Novel Generator") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiNovel.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Lyrics") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLyrics.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Paragraph") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiParagraph.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Proposal") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiProposal.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Legal Document") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalDocument.HomeFrag())
                } else {
                    replaceFragment(R.id.flFragment, HomeFrag())
                }

                // homeSelect is called only when the host is a DashboardActivity. Any other host
                // gets only the fragment replacement.
                val currentActivity = activity
                if (currentActivity is DashboardActivity) {
                    currentActivity.homeSelect()
                }
            }

            // Tapping the header title does the same as the back arrow, with the same
            // app_name-to-HomeFrag mapping in a different test order. Any change to one branch
            // should also go into the other.
            R.id.txtHeader -> {
                if (getString(R.string.app_name) == "AI Academic") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiAcademic.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Legal Assistant") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalAssistant.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Lyrics") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLyrics.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Paragraph") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiParagraph.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Proposal") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiProposal.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Novel Generator") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiNovel.HomeFrag())
                } else if (getString(R.string.app_name) == "AI Legal Document") {
                    replaceFragment(R.id.flFragment, com.melneren.v2.fragment.aiLegalDocument.HomeFrag())
                } else {
                    replaceFragment(R.id.flFragment, HomeFrag())
                }

                val currentActivity = activity
                if (currentActivity is DashboardActivity) {
                    currentActivity.homeSelect()
                }
            }

            R.id.llManageSubs -> {
                Utils.openPlayStoreSubscriptionPage(mActivity)
            }

            R.id.llRestorePur -> {
                AnalyticsHelper.getInstance().logEvent("event_app_setting_restore_purchase", null)
                // A restore is tried only when the user is not already premium. Each tap creates a
                // new BillingManager and starts its billing client with a callback that reports
                // the result.
                if (!sharedPref.isPremium()) {
                    Toast.makeText(mActivity, getString(R.string.restoring_purchase), Toast.LENGTH_SHORT).show()
                    val billingManager = BillingManager(mActivity, lifecycleScope)
                    billingManager.initBillingClient(object : BillingManager.BillingManagerCallback {
                        override fun onPlanRestoreFail() {
                            AnalyticsHelper.getInstance().logEvent("event_app_setting_restore_fail", null)
                            // Both callbacks go through runOnUiThread, so the toast is shown on
                            // the main thread whichever thread calls back. This one passes 0 and
                            // the success callback passes 1.
                            mActivity.runOnUiThread(SettingsFragRunnable(this@SettingsFrag, 0))
                        }

                        override fun onPlanRestored() {
                            AnalyticsHelper.getInstance().logEvent("event_app_setting_restore_success", null)
                            mActivity.runOnUiThread(SettingsFragRunnable(this@SettingsFrag, 1))
                        }
                    })
                } else {
                    // An already-premium user gets a failure event with an error entry and a
                    // toast, and billing is never contacted.
                    AnalyticsHelper.getInstance().logEvent(
                        "event_app_setting_restore_fail", mutableMapOf("error" to "plan is already activate")
                    )
                    Toast.makeText(mActivity, getString(R.string.plan_already_activated), Toast.LENGTH_SHORT).show()
                }
            }

            R.id.llContactUs -> {
                AnalyticsHelper.getInstance().logEvent("event_app_setting_contact_us_pressed", null)
                Utils.openMail(mActivity)
            }

            R.id.llLogin -> {
                // On success this mirrors the signed-in branch of init and shows imgUser again,
                // since the signed-out branch hid it. On failure the views stay as they are.
                showSignInDialog(object : FirebaseHelperClass.GoogleSigninCallbacks {
                    override fun onSignFail() {
                    }

                    override fun onSignSuccess() {
                        imgLogout.visibility = View.VISIBLE
                        llDeleteAcc.visibility = View.VISIBLE
                        llLogin.visibility = View.GONE
                        txtUserName.visibility = View.VISIBLE
                        imgLogout.visibility = View.VISIBLE
                        imgUser.visibility = View.VISIBLE
                        txtUserName.text = sharedPref.userFullName()
                        Glide.with(mActivity).load(sharedPref.userPhotoURL()).into(imgUser
                        )
                    }
                })
            }

            R.id.llPrivacyPolicy -> {
                AnalyticsHelper.getInstance().logEvent("event_app_setting_privacy_policy_pressed", null)
                Utils.privacyPolicy(mActivity)
            }
        }
    }

    /**
     * Shows the logout toast first, then resets the stored sign-in and history-sync flags to false
     * and the UID, name, email and photo URL to empty strings. Next it switches the views to the
     * signed-out layout, signs out of FirebaseAuth, and last it wipes all local history stores.
     */
    private fun handleLogout() {
        AnalyticsHelper.getInstance().logEvent("event_app_google_logout_success", null)
        Toast.makeText(activity, getString(R.string.logout_successfully), Toast.LENGTH_SHORT).show()
        sharedPref.isUserSignIn(false)
        sharedPref.isHistorySync(false)
        sharedPref.firebaseUID("")
        sharedPref.userFullName("")
        sharedPref.userEmail("")
        sharedPref.userPhotoURL("")
        imgUser.visibility = View.GONE
        txtUserName.visibility = View.GONE
        imgLogout.visibility = View.GONE
        llLogin.visibility = View.VISIBLE
        llDeleteAcc.visibility = View.GONE
        FirebaseAuth.getInstance().signOut()
        deleteHistory()
    }

    /**
     * Refreshes the membership label each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()

        if (isInit) {
            premiumHandling()
        }
    }

    /**
     * Inflates a confirmation layout into a cancelable AlertDialog. Nothing here sets the confirm
     * button's state before any typing happens, so that state comes from the layout.
     */
    fun showDeleteAccountDialog() {
        val builder = LayoutInflater.from(mActivity).inflate(R.layout.dialog_confirm_delete,null)
        val getInput = builder.findViewById<TextInputEditText>(R.id.etConfirmationInput)
        val btnConfirm = builder.findViewById<AppCompatButton>(R.id.btnConfirm)
        val dialog =
            AlertDialog.Builder(mActivity).setView(builder).setCancelable(true).create()
        // The confirm button is only enabled once the user has typed "DELETE"
        getInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The whole field text must equal "DELETE" exactly and is compared case-sensitively.
            // For example, "delete" or "DELETE " with a trailing space keeps the button disabled
            // and grey, while "DELETE" enables it with the rounded background and white text.
            // Editing after a match disables it again.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == "DELETE") {
                    btnConfirm.isEnabled = true
                    btnConfirm.setBackgroundResource(R.drawable.bg_btn_rounded)
                    btnConfirm.setTextColor(Color.WHITE)
                } else {
                    btnConfirm.isEnabled = false
                    btnConfirm.setBackgroundResource(R.drawable.bg_btn_deactivate)
                    btnConfirm.setTextColor(Color.parseColor("#706E6E"))
                }
            }
        })
        // The dialog is dismissed before deletion starts, so it is closed before the loader is
        // shown.
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            handleAccountDeletion()
        }
        dialog.show()
    }

    /**
     * Shows the outline loader, starts deletion with the stored UID, logs out, then dismisses the
     * loader. The UID must be read before handleLogout runs, because handleLogout resets
     * firebaseUID to an empty string.
     */
    private fun handleAccountDeletion() {
        CmnUtils.showOutlineLoader(mActivity)
        handleAccountDel(sharedPref.firebaseUID())
        handleLogout()
        CmnUtils.dismissOutlineLoader()
    }

    companion object {
        /**
         * Restore failure toast, run on the UI thread through SettingsFragRunnable.
         */
        @JvmStatic
        fun showPlanRestoreFailToast(owner: SettingsFrag): Unit = with(owner) {
            // with(owner) makes mActivity and getString resolve against the given fragment, so the
            // companion method can build the toast for that instance.
            Toast.makeText(
                mActivity, getString(R.string.no_plans_found), Toast.LENGTH_SHORT
            ).show()
        }

        /**
         * Restore success toast, run on the UI thread through SettingsFragRunnable.
         */
        @JvmStatic
        fun showPlanRestoredToast(owner: SettingsFrag): Unit = with(owner) {
            // Same as the failure toast, but it shows the plan-restored string.
            Toast.makeText(
                mActivity, getString(R.string.plan_restored), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
