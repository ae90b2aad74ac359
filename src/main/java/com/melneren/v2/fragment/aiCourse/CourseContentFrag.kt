package com.melneren.v2.fragment.aiCourse

import com.melneren.v2.fragment.createPageFrag.EbookContentFrag
import com.v2.subscription.sub_tab.SubscriptionActivity

/**
 * Course content page: the e-book content page asking for course content, with the course app's
 * paywall.
 */
class CourseContentFrag : EbookContentFrag("Course Content", "course content", SubscriptionActivity::class.java)
