/*
 * Extracts text from a chosen PDF or DOCX into the activity's pdfText, shrinks long results, and
 * then dismisses the outline loader.
 */
package com.melneren.v2.activity

import android.net.Uri
import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.utilities.Utils
import com.v2.utilities.CmnUtils
import unnamed.Text2Summary

internal suspend fun AssistantChatActivity.loadPdfText(uri: Uri) {
    pdfText =
        firebaseStorageHelper.extractPDFData(Utils.pdfUriToByteArray(activity, uri)!!)
    // Long texts are summarized or truncated before use
    if (pdfText.length > 0) {
        if (pdfText.length > 3000) {
            // Text of 3000 chars or fewer stays as is. From 3001 to 19999 chars it is summarized
            // at ratio .3. From 20000 to 299999 it is cut to its first 2500 chars. At 300000 or
            // more it goes to summarizeLargeText with 10000 and 3.
            pdfText = if (pdfText.length < 20000) {
                Text2Summary.summarize(pdfText, .3f)
            } else if (pdfText.length < 300000) {
                pdfText.substring(0, 2500)
            } else {
                Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
            }
        }
    }
    // Also reached when no text was extracted.
    CmnUtils.dismissOutlineLoader()
}

internal suspend fun AssistantChatActivity.loadDocxText(uri: Uri) {
    pdfText = firebaseStorageHelper.extractDocxDataCoroutine(uri)
    if (pdfText.length > 0) {
        if (pdfText.length > 3000) {
            // DOCX has no large-text branch, so any text of 20000 chars or more is cut to 2500.
            pdfText = if (pdfText.length < 20000) {
                Text2Summary.summarize(pdfText, .3f)
            } else {
                pdfText.substring(0, 2500)
            }
        }
    }
    CmnUtils.dismissOutlineLoader()
}
