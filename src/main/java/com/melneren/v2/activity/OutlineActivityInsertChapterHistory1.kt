package com.melneren.v2.activity

/**
 * Ignores the received Long; calling it has no effect.
 */
internal object OutlineActivityInsertChapterHistory1: Function1<Long, Unit> {
    override fun invoke(it: Long) { }
}
