/*
 * Loads DOCX text into the fragment's pdfText, shortens it past 3000 characters, then dismisses
 * the outline loader.
 */
package com.melneren.v2.fragment.aiAcademic

import android.net.Uri

import com.v2.utilities.CmnUtils

import unnamed.Text2Summary

suspend fun LiteratureFrag.loadPdfTextFromDocx(uri: Uri){
    pdfText =  firebaseStorageHelper.extractDocxDataCoroutine(uri).toString()
    // Long texts are summarized or cut down before use
    if(pdfText?.isNotEmpty() == true && pdfText!!.length > 3000) {
        // Example: 15000 characters gets summarized; 20000 or more keeps only the first 2500.
        if(pdfText!!.length < 20000)
            pdfText = Text2Summary.summarize(pdfText,0.3f)
        else
            pdfText = pdfText.substring(0,2500)
    }
    CmnUtils.dismissOutlineLoader()
}
