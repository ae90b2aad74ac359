/*
 * Converts a PDF Uri to bytes, extracts its text into pdfText, shortens it by length band, then
 * dismisses the outline loader.
 */
package com.melneren.v2.fragment.aiStory

import android.net.Uri

import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.utilities.Utils
import com.v2.utilities.CmnUtils

import unnamed.Text2Summary

suspend fun StoryFrag.loadPdfText(uri: Uri){
    val fileBytes = Utils.pdfUriToByteArray(mActivity, uri)
    pdfText = firebaseStorageHelper.extractPDFData(fileBytes!!)
    // Long texts are summarized or truncated depending on their size
    if(pdfText.isNotEmpty()){
        if(pdfText.length >3000){
            if(pdfText.length <20000){
                pdfText = Text2Summary.summarize(pdfText, 0.3F)
            }
            else if(pdfText.length <300000){
                pdfText = pdfText.substring(0,2500);
            }
            else{
                pdfText = Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
            }
        }
    }


    CmnUtils.dismissOutlineLoader()

}
