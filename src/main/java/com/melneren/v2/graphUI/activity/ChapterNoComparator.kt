/*
 * Orders chapters by chapterNo parsed as an Int, so "9" sorts before "10". A null chapter, a null
 * chapterNo or a non-numeric chapterNo throws.
 */
package com.melneren.v2.graphUI.activity

import com.v2.database.model.ChapterDetails

class ChapterNoComparator : Comparator<ChapterDetails> {
    override fun compare(
        a: ChapterDetails?,
        b: ChapterDetails?
    ): Int {
        return compareValues(
            a!!.chapterNo!!.toInt(), b!!.chapterNo!!.toInt()
        )
    }
}
