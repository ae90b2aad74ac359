package com.melneren.v2.fragment.aiCourse

import com.melneren.v2.fragment.createPageFrag.EbookOutlineFrag
import com.melneren.v2.moduleUI.activity.OutlineActivity
import com.v2.subscription.sub_tab.SubscriptionActivity

/**
 * Course outline page: the e-book outline form, whose outline of modules opens in the course
 * outline screen as CourseFrag's does.
 */
class CourseOutlineFrag : EbookOutlineFrag("Course Outline", OutlineActivity::class.java, SubscriptionActivity::class.java) {

    override fun outlinePrompt(
        topic: CharSequence?,
        keyPoints: CharSequence?,
        chapter: Int,
        toneText: CharSequence?,
        languageText: CharSequence?
    ): String = "Create a Course outline on $topic with keypoints $keyPoints $pdfText " +
            "& keep $chapter module & keep the tone $toneText " +
            "& Keep the language $languageText"
}
