/*
 * Converts a PDF uri to bytes, extracts its text into pdfText, shortens it in one of three ways by
 * length, then dismisses the outline loader.
 */
package com.melneren.v2.fragment.aiAcademic

import android.net.Uri

import com.melneren.v2.Text2SummaryLarge
import com.melneren.v2.utilities.Utils
import com.v2.utilities.CmnUtils

import unnamed.Text2Summary

internal suspend fun AcademicFrag.extractPdfText(uri: Uri) {
    val byteArray = Utils.pdfUriToByteArray(mActivity, uri)!!
    pdfText = firebaseStorageHelper.extractPDFData(byteArray)

    if(pdfText.isNotEmpty()){

        if(pdfText.length>3000){

            // Text of 3000 characters or fewer is kept whole. Text from 3001 up to 19999
            // characters is summarized at ratio 0.3.
            if(pdfText.length<20000){

                pdfText=Text2Summary.summarize(pdfText,0.3f)

            }else if(pdfText.length<300000){

                pdfText=pdfText.substring(0,2500)

            }else{
                // Only text of 300000 characters or more reaches the large-text summarizer.
                pdfText=Text2SummaryLarge.summarizeLargeText(pdfText,10000,3)

            }

        }
    }

    CmnUtils.dismissOutlineLoader()

}
