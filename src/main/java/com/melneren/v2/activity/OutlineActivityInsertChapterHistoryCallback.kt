/*
 * Callback from Long to Unit that ignores its argument and does nothing.
 */
package com.melneren.v2.activity

internal object OutlineActivityInsertChapterHistoryCallback: Function1<Long, Unit> {
    override fun invoke(it: Long) { }
}
