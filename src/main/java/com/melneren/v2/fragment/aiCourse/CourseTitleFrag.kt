package com.melneren.v2.fragment.aiCourse

import com.melneren.v2.fragment.createPageFrag.EbookTitleFrag
import com.v2.subscription.sub_tab.SubscriptionActivity

/**
 * Course title page: the e-book title page asking for course titles, with the course app's paywall.
 */
class CourseTitleFrag : EbookTitleFrag("Course Title", "course", SubscriptionActivity::class.java)
