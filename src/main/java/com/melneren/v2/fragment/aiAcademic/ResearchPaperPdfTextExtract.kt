/*
 * Reads the PDF at the URI as bytes, extracts its text into the research-paper fragment's pdfText,
 * shortens long text by size, then dismisses the outline loader.
 */
package com.melneren.v2.fragment.aiAcademic

import android.net.Uri

import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.utilities.Utils
import com.v2.utilities.CmnUtils

import unnamed.Text2Summary

suspend fun ResearchPaperFrag.loadPdfTextFromPdf(uri: Uri){
    pdfText =  firebaseStorageHelper.extractPDFData(Utils.pdfUriToByteArray(mActivity,uri)!!).toString()
    // Long texts are summarized or cut down before use
    if(pdfText?.isNotEmpty() == true && pdfText!!.length > 3000) {
        if(pdfText!!.length < 20000)
            pdfText= Text2Summary.summarize(pdfText,0.3f)
        else if(pdfText!!.length < 300000)
            pdfText= pdfText.substring(0,2500)
        else
            pdfText= Text2SummaryLarge.summarizeLargeText(pdfText, 10000, 3)
    }
    CmnUtils.dismissOutlineLoader()
}
