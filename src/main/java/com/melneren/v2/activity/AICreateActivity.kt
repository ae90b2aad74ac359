/*
 * Shows one AI writing screen, picked by the "intent_value" extra, and copies the user's daily
 * usage limits into shared preferences. onCreate inflates the layout, then init starts a limit
 * lookup for "free-001", saves the optional "item_data" extra and puts the chosen fragment into
 * flCreatePage. The lookup answers through getDailyLimit, which stores the four limit values.
 * onResume repeats the lookup once init has run, so the stored values are refreshed each time the
 * screen comes back. The companion holds one topic string per process, visible to any code that
 * reads or writes it.
 */
package com.melneren.v2.activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.ai.app.lib_main_android_v2.R
import com.melneren.v2.fragment.aiAcademic.AcademicFrag
import com.melneren.v2.fragment.aiAcademic.AcademicProposalFrag
import com.melneren.v2.fragment.aiAcademic.AcademicThesisFrag
import com.melneren.v2.fragment.aiAcademic.LiteratureFrag
import com.melneren.v2.fragment.aiAcademic.ResearchPaperFrag
import com.melneren.v2.fragment.aiCourse.CourseContentFrag
import com.melneren.v2.fragment.aiCourse.CourseFrag
import com.melneren.v2.fragment.aiCourse.CourseOutlineFrag
import com.melneren.v2.fragment.aiCourse.CourseTitleFrag
import com.melneren.v2.fragment.aiLegalAssistant.CreateLegalDocFrag
import com.melneren.v2.fragment.aiLegalAssistant.CriminalChargeFrag
import com.melneren.v2.fragment.aiLegalAssistant.EmployeeContactFrag
import com.melneren.v2.fragment.aiLegalAssistant.LeaseAgreementFrag
import com.melneren.v2.fragment.aiLegalAssistant.NonCriminalCertificateFrag
import com.melneren.v2.fragment.aiLegalAssistant.PropertyOwnershipFrag
import com.melneren.v2.fragment.aiLyrics.CreateSongFrag
import com.melneren.v2.fragment.aiLyrics.LyricsFrag
import com.melneren.v2.fragment.aiLyrics.RhymingFrag
import com.melneren.v2.fragment.aiLyrics.VerseFrag
import com.melneren.v2.fragment.aiParagraph.ArticleFrag
import com.melneren.v2.fragment.aiParagraph.ParagraphFrag
import com.melneren.v2.fragment.aiParagraph.RewriterFrag
import com.melneren.v2.fragment.aiProposal.ProposalFrag
import com.melneren.v2.fragment.aiStory.CharacterDevelopmentFrag
import com.melneren.v2.fragment.aiStory.PlotTwistFrag
import com.melneren.v2.fragment.aiStory.StoryFrag
import com.melneren.v2.fragment.aiStory.StoryOutlineFrag
import com.melneren.v2.fragment.createPageFrag.EBookFrag
import com.melneren.v2.fragment.createPageFrag.EbookContentFrag
import com.melneren.v2.fragment.createPageFrag.EbookOutlineFrag
import com.melneren.v2.fragment.createPageFrag.EbookTitleFrag
import com.v2.ads.AdUtils
import com.v2.database.model.DailyLimit
import com.v2.database.service.DailyLimitService

/**
 * Implements the callback interface so that DailyLimitService can hand its lookup result back
 * through getDailyLimit.
 */
class AICreateActivity : BaseActivity(), DailyLimitService.DailyLimitCallBacks {

    /**
     * Assigned only in init; reading it earlier would throw, which is why onResume checks isInit
     * first.
     */
    private lateinit var dailyLimitService: DailyLimitService
    /**
     * Stays empty when the launching intent has no "item_data" extra.
     */
    private var itemData = ""
    /**
     * Set at the end of init, so every onResume after onCreate, including the first, repeats the
     * limit lookup.
     */
    private var isInit = false

    private fun init() {
        // Passing lifecycleScope ties the service's work to this activity's lifecycle, and passing
        // this routes the answer to getDailyLimit.
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        dailyLimitService.getDailyLimitByID("free-001")

        // The null check keeps itemData at its empty default; for a non-null String, toString
        // returns the same text.
        if (intent.getStringExtra("item_data") != null) {
            itemData = (intent.getStringExtra("item_data") as String?).toString()
        }
        // The when has no else branch, so a missing or unknown "intent_value" leaves flCreatePage
        // empty. Keys do not always mirror class names: "employment_contact" opens
        // EmployeeContactFrag and "research_proposal" opens AcademicProposalFrag.
        when (intent.getStringExtra("intent_value")) {
            "paragraph_frag" -> {
                replaceFragment(R.id.flCreatePage, ParagraphFrag())
            }
            "rewriter_frag" -> {
                replaceFragment(R.id.flCreatePage, RewriterFrag())
            }
            "article_frag" -> {
                replaceFragment(R.id.flCreatePage, ArticleFrag())
            }
            "lease_agreement" -> {
                replaceFragment(R.id.flCreatePage, LeaseAgreementFrag())
            }
            "non_criminal_certificate" -> {
                replaceFragment(R.id.flCreatePage, NonCriminalCertificateFrag())
            }
            "property_ownership" -> {
                replaceFragment(R.id.flCreatePage, PropertyOwnershipFrag())
            }
            "employment_contact" -> {
                replaceFragment(R.id.flCreatePage, EmployeeContactFrag())
            }
            "criminal_charge" -> {
                replaceFragment(R.id.flCreatePage, CriminalChargeFrag())
            }
            "create_legal_doc" -> {
                replaceFragment(R.id.flCreatePage, CreateLegalDocFrag())
            }
            "create_course" -> {
                replaceFragment(R.id.flCreatePage, CourseFrag())
            }
            "course_title" -> {
                replaceFragment(R.id.flCreatePage, CourseTitleFrag())
            }
            "course_outline" -> {
                replaceFragment(R.id.flCreatePage, CourseOutlineFrag())
            }
            "course_content" -> {
                replaceFragment(R.id.flCreatePage, CourseContentFrag())
            }
            "create_song" -> {
                replaceFragment(R.id.flCreatePage, CreateSongFrag())
            }
            "create_verse" -> {
                replaceFragment(R.id.flCreatePage, VerseFrag())
            }
            "create_rhyming" -> {
                replaceFragment(R.id.flCreatePage, RhymingFrag())
            }
            "lyrics_frag" -> {
                replaceFragment(R.id.flCreatePage, LyricsFrag())
            }
            "create_academic" -> {
                replaceFragment(R.id.flCreatePage, AcademicFrag())
            }
            "create_ebook" -> {
                replaceFragment(R.id.flCreatePage, EBookFrag())
            }
            "ebook_title" -> {
                replaceFragment(R.id.flCreatePage, EbookTitleFrag())
            }
            "ebook_outline" -> {
                replaceFragment(R.id.flCreatePage, EbookOutlineFrag())
            }
            "ebook_content" -> {
                replaceFragment(R.id.flCreatePage, EbookContentFrag())
            }
            "literature_frag" -> {
                replaceFragment(R.id.flCreatePage, LiteratureFrag())
            }
            "research_proposal" -> {
                replaceFragment(R.id.flCreatePage, AcademicProposalFrag())
            }
            "research_paper_frag" -> {
                replaceFragment(R.id.flCreatePage, ResearchPaperFrag())
            }
            "thesis_statement" -> {
                replaceFragment(R.id.flCreatePage, AcademicThesisFrag())
            }
            "proposal_frag" -> {
                replaceFragment(R.id.flCreatePage, ProposalFrag())
            }
            "create_story" -> {
                replaceFragment(R.id.flCreatePage, StoryFrag())
            }
            "story_outline" -> {
                replaceFragment(R.id.flCreatePage, StoryOutlineFrag())
            }
            "character_dev" -> {
                replaceFragment(R.id.flCreatePage, CharacterDevelopmentFrag())
            }
            "plot_twist" -> {
                replaceFragment(R.id.flCreatePage, PlotTwistFrag())
            }
        }
        // Set only after the fragment has been chosen, so onResume never reaches the lookup before
        // dailyLimitService has been assigned.
        isInit = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before init, because replaceFragment needs the flCreatePage
        // container to exist.
        setContentView(R.layout.activity_aicreate)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Skips the lookup if init has not completed, which avoids touching the lateinit service
        // before it is assigned.
        if (isInit)
            dailyLimitService.getDailyLimitByID("free-001")
    }

    /**
     * A null result changes nothing, so the last values stored in sharedPref stay in place.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        if (dailyLimit != null) {
            // Each field is written separately, so the four stored values always come from the
            // same DailyLimit object.
            sharedPref.isDailyLimitUsed(dailyLimit.isDailyLimitUsed)
            sharedPref.dailyCountLimit(dailyLimit.dailyCountLimit)
            sharedPref.dailyUsedCount(dailyLimit.dailyUsedCount)
            sharedPref.dailyAvailableCount(dailyLimit.dailyAvailableCount)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sheet opens only when the result is RESULT_OK and the extra is true. Missing data,
        // or a missing or false "show_discount" extra, does nothing.
        if (resultCode == RESULT_OK && data?.getBooleanExtra("show_discount", false) == true) {
            launchDiscountBtmSheet()
        }
    }

    override fun onBackPressed() {
        // The ad call comes before super, so the usual back handling still runs after
        // showInterstitialAd returns.
        AdUtils.showInterstitialAd(activity)
        super.onBackPressed()
    }

    companion object {
        /**
         * Lives in the companion, so there is one value per process that every instance shares. It
         * starts as an empty string.
         */
        var selectedTopic: String = ""

        // The setter form the callers use; the JVM name keeps it apart from the property setter.
        @JvmName("updateSelectedTopic")
        fun setSelectedTopic(topic: String) {
            // Writes the same companion field that is read through selectedTopic, so callers using
            // either the property or this function see the same value.
            selectedTopic = topic
        }
    }
}
