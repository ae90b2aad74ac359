/*
 * Callback taking a Long that ignores it, so invoking it has no effect.
 */
package com.melneren.v2.songUI.activity

internal object InsertChapterHistoryCallback : (Long) -> Unit {
    override fun invoke(value: Long) {
    }
}
