package com.melneren.v2.activity

import com.v2.database.model.ChapterDetails

// Sort chapters in ascending order based on chapterNo
class HistoryChapterNoComparator : Comparator<ChapterDetails> {
    override fun compare(o1: ChapterDetails, o2: ChapterDetails): Int {
        // Compares numerically, so "10" sorts after "9"; a null or non-numeric chapterNo throws.
        return compareValues(o1.chapterNo!!.toInt(), o2.chapterNo!!.toInt())
    }
}
