/*
 * Orders chapters ascending by chapterNo converted to Int; a null chapterNo throws a
 * NullPointerException mid-sort.
 */
package com.melneren.v2.activity

import com.v2.database.model.ChapterDetails

class FetchedChapterNoComparator : Comparator<ChapterDetails> {
    override fun compare(o1: ChapterDetails, o2: ChapterDetails): Int {
        return compareValues(o1.chapterNo!!.toInt(), o2.chapterNo!!.toInt())
    }
}
