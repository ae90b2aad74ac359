/*
 * No-op callback that receives an inserted history row id and discards it.
 */
package com.melneren.v2.moduleUI.activity

object OutlineChapterHistoryInsertCallback:(Long) -> Unit {
    override fun invoke(rowId: Long) {
    }
}
