/*
 * Shows a bottom sheet with a heading and a list of suggested prompts, lets the user pick one or
 * type their own, and then opens a chat or creation screen for it. onCreateView inflates the
 * layout and calls init, which binds the views, starts a daily-limit lookup and fills the list
 * through setQuestionAdapter. The list is chosen from string-array resources by the app-name
 * string and the heading. A row tap and the submit button follow the same steps: store the topic,
 * log an analytics event, build an Intent and either start it directly or pass it through
 * legalRedirection or normalRedirection. Those two methods gate the launch on counts that
 * getDailyLimit copies into SharedPref.
 */
package com.melneren.v2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.app.lib_main_android_v2.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.melneren.v2.activity.AICreateActivity
import com.melneren.v2.activity.AssistantChatActivity
import com.melneren.v2.adapter.AskAboutAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.service.DailyLimitService
import com.v2.listener.RecyclerViewClickListener
import com.v2.sharedPref.SharedPref
import com.v2.subscription.subs_no_tab.SubscriptionActivity

/**
 * Acts as the sheet itself, as the click handler for its own buttons, and as the callback that
 * receives the daily-limit record requested in init.
 */
class AskAboutBtmSheetFrag() :
    BottomSheetDialogFragment(), View.OnClickListener, DailyLimitService.DailyLimitCallBacks {

    // heading and intentType are kept in the arguments, so a sheet that the framework recreates
    // shows the same heading.
    constructor(heading: String, intentType: String) : this() {
        arguments = Bundle().apply { putString("heading", heading); putString("intentType", intentType) }
    }

    /**
     * requireArguments throws if the sheet was built with the no-argument constructor and no
     * arguments were set later, and the not-null assertion throws if the key is missing, so every
     * read depends on the two-argument constructor having run.
     */
    private val heading: String get() = requireArguments().getString("heading")!!
    /**
     * Only the value "ask_about" is tested; any other value sends the user to AICreateActivity
     * without a daily-count check.
     */
    val intentType: String get() = requireArguments().getString("intentType")!!

    /**
     * Set at the start of onCreateView; everything that builds Intents, Toasts or SharedPref uses
     * it, so none of them may run before the view is created.
     */
    private lateinit var hostActivity: Activity

    /**
     * The inflated layout; init and setQuestionAdapter look up every child view in it before
     * onCreateView returns it.
     */
    private lateinit var rootView: View

    private lateinit var etText: TextInputEditText
    private lateinit var btnAskQuestion: AppCompatButton
    /**
     * This panel holds the free-text field and submit button; it is hidden or shown opposite
     * llAskAbout when btnAskQuestion is tapped.
     */
    private lateinit var llOwnQuestion: LinearLayoutCompat
    private lateinit var imgCrossBtn: AppCompatImageView
    private lateinit var txtCategory: AppCompatTextView
    private lateinit var btnSubmit: AppCompatButton
    private lateinit var llAskAbout: LinearLayoutCompat

    private lateinit var rvQuestion: RecyclerView
    /**
     * Built in setQuestionAdapter over the local suggestion list; its click callback indexes that
     * same list by the tapped position.
     */
    private lateinit var adapterAskAbout: AskAboutAdapter

    /**
     * Holds the daily limit, used count, product ID and premium flag that both redirection methods
     * read at click time.
     */
    private lateinit var sharedPref: SharedPref


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // requireActivity throws if the fragment is not attached; the result is kept so later
        // click handlers do not need to look up the activity again.
        hostActivity = requireActivity()
        sharedPref = SharedPref(hostActivity)
        rootView = inflater.inflate(R.layout.fragment_ask_about, container, false)
        // init runs before the view is returned, so all lateinit view fields are set by the time
        // the sheet is visible.
        init()
        return rootView
    }

    /**
     * Built with lifecycleScope, so its work is tied to this fragment's lifecycle; results come
     * back through getDailyLimit.
     */
    private lateinit var dailyLimitService: DailyLimitService
    private fun init() {
        etText = rootView.findViewById(R.id.etText)
        btnAskQuestion = rootView.findViewById(R.id.btnAskQuestion)
        llOwnQuestion = rootView.findViewById(R.id.llOwnQuestion)
        imgCrossBtn = rootView.findViewById(R.id.imgCrossBtn)
        txtCategory = rootView.findViewById(R.id.txtCategory)
        btnSubmit = rootView.findViewById(R.id.btnSubmit)
        llAskAbout = rootView.findViewById(R.id.llAskAbout)

        // Only these three views are registered, so onClick only handles their ids.
        imgCrossBtn.setOnClickListener(this)
        btnAskQuestion.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)

        // The fetched record is only copied into SharedPref; if a row is tapped before
        // getDailyLimit runs, the redirection checks read whatever SharedPref held before.
        dailyLimitService = DailyLimitService(hostActivity, lifecycleScope, this)
        dailyLimitService.getDailyLimitByID("free-001")
        // Must follow the view lookups above because it writes to txtCategory.
        setQuestionAdapter()
    }

    /**
     * Gate used for "ask_about" taps when the app-name string is one of the two legal names. It
     * launches only when at least one daily use is left; otherwise it logs the exhaustion event,
     * clears the selected topic, and either shows a come-back-tomorrow toast or opens
     * SubscriptionActivity, depending on isPremium.
     */
    fun legalRedirection(intent: Intent) {
        // Remaining uses are the limit minus the used count: with a limit of 5 and 4 used, 1 is
        // left and the activity starts; with 5 used, 0 is left and the else branch runs.
        if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() > 0) {
            startActivity(intent)
        } else {
            AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
            // Clears the topic that the click handler stored just before calling here, because no
            // screen is opened for it.
            AICreateActivity.setSelectedTopic("")
            if (sharedPref.isPremium()) {
                Toast.makeText(
                    hostActivity, "Your daily count expired, Please comeback tomorrow!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The third argument is passed unchanged to Utils.startActivity; the sheet does
                // not wait for that screen to return.
                Utils.startActivity(hostActivity, SubscriptionActivity::class.java, false)
                Toast.makeText(
                    hostActivity, "Buy Premium Plans to use these features",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Gate used for "ask_about" taps in apps other than the two legal ones. It checks the product
     * ID before the count, and a product ID containing "advance" decides both which path is taken
     * and which message is shown when the count runs out.
     */
    fun normalRedirection(intent: Intent) {
        // When the product ID lacks "advance" and isPremium is true, the method clears the topic,
        // opens SubscriptionActivity and returns without reaching the count check below.
        if (!sharedPref.productID().contains("advance")) {
            if (sharedPref.isPremium()) {
                AICreateActivity.setSelectedTopic("")
                Utils.startActivity(hostActivity, SubscriptionActivity::class.java, false)
                Toast.makeText(
                    hostActivity, "Buy Premium Plans to use these features",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        // Same remaining-use test as in legalRedirection: a limit of 3 with 3 used gives 0, so
        // nothing is started.
        if (sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount() > 0) {
            startActivity(intent)
        } else {
            AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)
            AICreateActivity.setSelectedTopic("")
            // Here the message depends on the product ID rather than on isPremium: an "advance"
            // product gets only a toast, and any other product is sent to SubscriptionActivity.
            if (sharedPref.productID().contains("advance")) {
                Toast.makeText(
                    hostActivity, "Your daily count expired, Please comeback tomorrow!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Utils.startActivity(hostActivity, SubscriptionActivity::class.java, false)
                Toast.makeText(
                    hostActivity, "Buy Premium Plans to use these features",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Fills the suggestion list in two steps: the app-name string selects a group of headings, and
     * the exact heading selects one string array. The click handler then reads items back from the
     * same list by position.
     */
    private fun setQuestionAdapter() {
        rvQuestion = rootView.findViewById(R.id.rvQuestion)
        // Newlines in the heading are only replaced for display. For example, a legal heading
        // stored as Family, a newline, Law appears as "Family Law" but is still matched below with
        // its newline.
        txtCategory.text = heading.replace("\n", " ")

        val list = ArrayList<String>()
        // The headings are matched as exact strings, so a change in case, spacing or newlines
        // gives an empty list. The same heading can map to different arrays in different groups:
        // "Business & Entrepreneurship" loads business_entrepreneurship in the first group but
        // business_entrepreneurship_course in the final else group. An unknown heading reaches
        // list.clear() on an already empty list, which leaves the RecyclerView with no rows; the
        // typed-question panel still works.
        when (getString(R.string.app_name)) {
            "AI E-Book Generator" -> when (heading) {
                "Side Hustle Ideas for Beginners" ->
                    list.addAll(
                        resources.getStringArray(R.array.side_hustle_ideas))

                "Finance & Investing" ->
                    list.addAll(
                        resources.getStringArray(R.array.finance_investing))

                "Business & Entrepreneurship" ->
                    list.addAll(
                        resources.getStringArray(R.array.business_entrepreneurship))

                "Online Passive Income Streams" ->
                    list.addAll(
                        resources.getStringArray(R.array.online_passive_income_streams))

                "Making Money with Apps and Websites" ->
                    list.addAll(
                        resources.getStringArray(R.array.making_money_apps_websites))

                "Time Management & Focus" ->
                    list.addAll(
                        resources.getStringArray(R.array.time_management_focus))

                "Technology & Gadgets" ->
                    list.addAll(
                        resources.getStringArray(R.array.technology_gadgets))

                "Travel & Adventure" ->
                    list.addAll(
                        resources.getStringArray(R.array.travel_adventure))

                "Education & Learning" ->
                    list.addAll(
                        resources.getStringArray(R.array.education_learning))

                "Interpersonal Skills & Communication" ->
                    list.addAll(
                        resources.getStringArray(R.array.interpersonal_skills_communication))

                "Overcoming Fear & Limiting Beliefs" ->
                    list.addAll(
                        resources.getStringArray(R.array.overcoming_fear_limiting_beliefs))

                "Mental Health & Wellness" ->
                    list.addAll(
                        resources.getStringArray(R.array.mental_health_wellness))

                "Self-Help & Personal Development" ->
                    list.addAll(
                        resources.getStringArray(R.array.self_help_personal_development))

                "Lifestyle & Hobbies" ->
                    list.addAll(
                        resources.getStringArray(R.array.lifestyle_hobbies))

                "Home Workouts & Fitness Routines" ->
                    list.addAll(
                        resources.getStringArray(R.array.home_workouts_fitness_routines))

                "Parenting & Family" ->
                    list.addAll(
                        resources.getStringArray(R.array.parenting_family))

                else -> list.clear()
            }

            "AI Academic" -> when (heading) {
                "Business & Economics" ->
                    list.addAll(
                        resources.getStringArray(R.array.business_economics))

                "Law & Human Rights" ->
                    list.addAll(
                        resources.getStringArray(R.array.law_human_rights))

                "Science & Environmental" ->
                    list.addAll(
                        resources.getStringArray(R.array.science_environmental))

                "Environmental Science & Policy" ->
                    list.addAll(
                        resources.getStringArray(R.array.environmental_science_policy))

                "Sociology & Culture" ->
                    list.addAll(
                        resources.getStringArray(R.array.sociology_culture))

                "Technology & Innovation" ->
                    list.addAll(
                        resources.getStringArray(R.array.technology_innovation))

                "Political Science & Social Issues" ->
                    list.addAll(
                        resources.getStringArray(R.array.political_science_social_issues))

                "Health & Psychology" ->
                    list.addAll(
                        resources.getStringArray(R.array.health_psychology))

                "Psychology & Human Behavior" ->
                    list.addAll(
                        resources.getStringArray(R.array.psychology_human_behavior))

                else -> list.clear()
            }

            "AI Story Writer", "AI Novel Generator" -> when (heading) {
                "Horror" ->
                    list.addAll(
                        resources.getStringArray(R.array.horror))

                "Temptation & Morality" ->
                    list.addAll(
                        resources.getStringArray(R.array.temptation_morality))

                "Fairy Tales" ->
                    list.addAll(
                        resources.getStringArray(R.array.fairy_tales))

                "Historical Fiction" ->
                    list.addAll(
                        resources.getStringArray(R.array.historical_fiction))

                "Crime & Legal Stories" ->
                    list.addAll(
                        resources.getStringArray(R.array.crime_legal_stories))

                "Drama" ->
                    list.addAll(
                        resources.getStringArray(R.array.drama))

                "Mystery & Thriller" ->
                    list.addAll(
                        resources.getStringArray(R.array.mystery_thriller))

                "Fantasy" ->
                    list.addAll(
                        resources.getStringArray(R.array.fantasy))

                "LGBTQ+ Stories" ->
                    list.addAll(
                        resources.getStringArray(R.array.lgbtq_stories))

                "Romance & Love Stories" ->
                    list.addAll(
                        resources.getStringArray(R.array.romance_love_stories))

                "Coming of Age" ->
                    list.addAll(
                        resources.getStringArray(R.array.coming_of_age))

                "Young Adult (YA)" ->
                    list.addAll(
                        resources.getStringArray(R.array.young_adult))

                "Family Drama" ->
                    list.addAll(
                        resources.getStringArray(R.array.family_drama))

                "Science Fiction" ->
                    list.addAll(
                        resources.getStringArray(R.array.science_fiction))

                "Comedy" ->
                    list.addAll(
                        resources.getStringArray(R.array.comedy))

                "Action & Adventure" ->
                    list.addAll(
                        resources.getStringArray(R.array.action_adventure))

                else -> list.clear()
            }

            "AI Legal Assistant", "AI Legal Document" -> when (heading) {
                "Family\nLaw" ->
                    list.addAll(
                        resources.getStringArray(R.array.family_law))

                "Criminal\nLaw" ->
                    list.addAll(
                        resources.getStringArray(R.array.criminal_law))

                "Consumer\nProtection" ->
                    list.addAll(
                        resources.getStringArray(R.array.consumer_protection))

                "Immigration\nLaw" ->
                    list.addAll(
                        resources.getStringArray(R.array.immigration_law))

                "Estate Planning\nand Probate" ->
                    list.addAll(
                        resources.getStringArray(R.array.estate_planning_probate))

                "Personal\nInjury" ->
                    list.addAll(
                        resources.getStringArray(R.array.personal_injury))

                "Intellectual\nProperty Law" ->
                    list.addAll(
                        resources.getStringArray(R.array.intellectual_property_law))

                "Tax Law" ->
                    list.addAll(
                        resources.getStringArray(R.array.tax_law))

                "Environmental\nLaw" ->
                    list.addAll(
                        resources.getStringArray(R.array.environmental_law))

                "Business and\nCorporate Law" ->
                    list.addAll(
                        resources.getStringArray(R.array.business_corporate_law))

                "Employment\nLaw" ->
                    list.addAll(
                        resources.getStringArray(R.array.employment_law))

                "Real Estate\nLaw" ->
                    list.addAll(
                        resources.getStringArray(R.array.real_estate_law))

                else -> list.clear()
            }

            // every other app uses the course categories
            else -> when (heading) {
                "Academic" ->
                    list.addAll(
                        resources.getStringArray(R.array.academic))

                "Psychology & Mental Performance" ->
                    list.addAll(
                        resources.getStringArray(R.array.psychology_mental_performance))

                "Remote Work & Digital Nomad" ->
                    list.addAll(
                        resources.getStringArray(R.array.remote_work_digital_nomad))

                "Health & Wellness" ->
                    list.addAll(
                        resources.getStringArray(R.array.health_wellness))

                "Side Hustles & Passive Income" ->
                    list.addAll(
                        resources.getStringArray(R.array.side_hustles_passive_income))

                "Real Estate & Home Improvement" ->
                    list.addAll(
                        resources.getStringArray(R.array.real_estate_home_improvement))

                "Finance, Investment & Crypto" ->
                    list.addAll(
                        resources.getStringArray(R.array.finance_investment_crypto))

                "Business & Entrepreneurship" ->
                    list.addAll(
                        resources.getStringArray(R.array.business_entrepreneurship_course))

                "Trending & Future Skills" ->
                    list.addAll(
                        resources.getStringArray(R.array.trending_future_skills))

                "Creative & Design" ->
                    list.addAll(
                        resources.getStringArray(R.array.creative_design))

                "AI & Tech Courses" ->
                    list.addAll(
                        resources.getStringArray(R.array.ai_tech_courses))

                "Digital Marketing & Content Creation" ->
                    list.addAll(
                        resources.getStringArray(R.array.digital_marketing_content_creation))

                "Legal & Compliance" ->
                    list.addAll(
                        resources.getStringArray(R.array.legal_compliance))

                "Lifestyle & Personal Growth" ->
                    list.addAll(
                        resources.getStringArray(R.array.lifestyle_personal_growth))

                "Eco-Friendly Living" ->
                    list.addAll(
                        resources.getStringArray(R.array.eco_friendly_living))

                else -> list.clear()
            }
        }
        // The listener captures the local list, so pos always refers to the array loaded above; an
        // empty list produces no taps.
        adapterAskAbout = AskAboutAdapter(list, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {
                // The topic is stored before the sheet is dismissed and before any limit check;
                // the redirection methods clear it again if no screen is opened.
                AICreateActivity.setSelectedTopic(list[pos])
                dismiss()
                val intent: Intent
                // "ask_about" sends the text to AssistantChatActivity and logs the ask-about
                // event; any other intentType opens AICreateActivity and logs the category event.
                if (intentType == "ask_about") {
                    AnalyticsHelper.getInstance()
                        .logEvent(
                            "event_app_ask_about_list_item_pressed",
                            mutableMapOf("selected_item" to list[pos])
                        )
                    intent = Intent(hostActivity, AssistantChatActivity::class.java)
                } else {
                    AnalyticsHelper.getInstance()
                        .logEvent(
                            "event_app_category_list_item_pressed",
                            mutableMapOf("selected_item" to list[pos])
                        )
                    intent = Intent(hostActivity, AICreateActivity::class.java)
                }
                // Both targets receive the chosen text under "item_data", whichever activity is
                // used.
                intent.putExtra("item_data", list[pos])

                // This chain sets "intent_value" from the app-name string; an app name that
                // matches none of these branches leaves the extra unset.
                if (getString(R.string.app_name) == "AI E-Book Generator") {
                    intent.putExtra("intent_value", "create_ebook")
                } else if (getString(R.string.app_name) == "AI Academic") {
                    intent.putExtra("intent_value", "create_academic")
                } else if (getString(R.string.app_name) == "AI Story Writer" ||
                    getString(R.string.app_name) == "AI Novel Generator") {
                    intent.putExtra("intent_value", "create_story")
                } else if (getString(R.string.app_name) == "AI Course Generator") {
                    intent.putExtra("intent_value", "create_course")
                }

                // For "ask_about" the extras from the chain above are overwritten with
                // "legal_assistant" for every app, and the chosen text is also sent as the first
                // chat message with the flag to send it at once.
                if (intentType == "ask_about") {
                    intent.putExtra("intent_value", "legal_assistant")
                    intent.putExtra("first_message", list[pos])
                    intent.putExtra("start_first_message", true)
                }
                // Only "ask_about" taps go through a daily-count gate, and the app-name string
                // picks which one; category taps start AICreateActivity directly.
                if (intentType == "ask_about") {
                    if (getString(R.string.app_name) == "AI Legal Assistant"
                        || getString(R.string.app_name) == "AI Legal Document"
                    ) {
                        legalRedirection(intent)
                    } else {
                        normalRedirection(intent)
                    }
                } else {
                    startActivity(intent)
                }
            }
        })
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        rvQuestion.layoutManager = LinearLayoutManager(hostActivity)
        rvQuestion.adapter = adapterAskAbout
    }

    /**
     * Called through DailyLimitService.DailyLimitCallBacks once the lookup started in init
     * returns. A null record stores nothing, so the earlier SharedPref values stay in effect.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        dailyLimit?.let {
            // All four values are copied, but the redirection methods in this class read only the
            // limit and the used count.
            sharedPref.isDailyLimitUsed(dailyLimit.isDailyLimitUsed)
            sharedPref.dailyCountLimit(dailyLimit.dailyCountLimit)
            sharedPref.dailyUsedCount(dailyLimit.dailyUsedCount)
            sharedPref.dailyAvailableCount(dailyLimit.dailyAvailableCount)
        }
    }

    /**
     * Handles only the three views registered in init; any other id falls through the when and
     * does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgCrossBtn -> {
                dismiss()
            }

            R.id.btnAskQuestion -> {
                // Swaps the suggestion panel for the free-text panel; nothing in this class
                // switches back, so after this the user can only submit or close.
                llAskAbout.visibility = View.GONE
                llOwnQuestion.visibility = View.VISIBLE
            }

            R.id.btnSubmit -> {
                // The typed text is stored as the topic before the emptiness check below, so an
                // empty string is stored even when the submit is rejected.
                AICreateActivity.setSelectedTopic(etText.text.toString())
                val intent: Intent
                if (intentType == "ask_about") {
                    AnalyticsHelper.getInstance()
                        .logEvent(
                            "event_app_ask_about_list_item_pressed",
                            mutableMapOf("selected_item" to etText.text.toString())
                        )
                    intent = Intent(hostActivity, AssistantChatActivity::class.java)
                } else {
                    AnalyticsHelper.getInstance()
                        .logEvent(
                            "event_app_category_list_item_pressed",
                            mutableMapOf("selected_item" to etText.text.toString())
                        )
                    intent = Intent(hostActivity, AICreateActivity::class.java)
                }
                // The extras mirror the row-tap path, with the typed text in place of the list
                // item.
                intent.putExtra("item_data", etText.text.toString())

                // Apps not named in this chain get no "intent_value" here unless the "ask_about"
                // override below applies.
                if (getString(R.string.app_name) == "AI E-Book Generator") {
                    intent.putExtra("intent_value", "create_ebook")
                } else if (getString(R.string.app_name) == "AI Academic") {
                    intent.putExtra("intent_value", "create_academic")
                } else if (getString(R.string.app_name) == "AI Story Writer" ||
                    getString(R.string.app_name) == "AI Novel Generator") {
                    intent.putExtra("intent_value", "create_story")
                } else if (getString(R.string.app_name) == "AI Course Generator") {
                    intent.putExtra("intent_value", "create_course")
                }

                // As in the row-tap path, "ask_about" overwrites any app-specific "intent_value"
                // and adds the first-message extras.
                if (intentType == "ask_about") {
                    intent.putExtra("intent_value", "legal_assistant")
                    intent.putExtra("first_message", etText.text.toString())
                    intent.putExtra("start_first_message", true)
                }

                // isEmpty rejects only a zero-length string; text made only of spaces passes and
                // is sent on.
                if (etText.text.toString().isEmpty()) {
                    Toast.makeText(hostActivity, "Enter some text", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // The routing is the same as for a list tap: legal app names go through
                    // legalRedirection, other "ask_about" apps through normalRedirection, and
                    // category submits start directly.
                    if (intentType == "ask_about") {
                        if (getString(R.string.app_name) == "AI Legal Assistant"
                            || getString(R.string.app_name) == "AI Legal Document"
                        ) {
                            legalRedirection(intent)
                        } else {
                            normalRedirection(intent)
                        }
                    } else {
                        startActivity(intent)
                    }

                    // The sheet closes only on the non-empty path, whether or not a screen was
                    // actually opened; after an empty submit it stays open with the toast shown.
                    dismiss()
                }
            }
        }
    }


}
