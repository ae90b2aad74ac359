/*
 * Runs Pexels chapter generation with the translated prompt, or with the chapter title if
 * translation fails.
 */
package com.melneren.v2.activity

import com.melneren.v2.LanguageTranslator
import kotlin.jvm.internal.Ref

class PexelChapterGenTranslateCallback(
    private val pexelPrompt: Ref.ObjectRef<String>,
    private val activity: ChapterActivity
) : LanguageTranslator.LanguageTranslateCallBack {
    override fun onSuccess(text: String) {
        // The shared Ref lets the caller read whichever prompt was finally used.
        pexelPrompt.element = text
        activity.runPexelChapterGen(text)
    }

    override fun onFail() {
        pexelPrompt.element = activity.txtChapterTitle.text.toString()
        activity.runPexelChapterGen(pexelPrompt.element)
    }
}
