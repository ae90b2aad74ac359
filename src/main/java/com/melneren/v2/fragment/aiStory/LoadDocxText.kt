/*
 * Extracts text from a DOCX Uri into the fragment's pdfText, shortens long results, then dismisses
 * the outline loader.
 */
package com.melneren.v2.fragment.aiStory

import android.net.Uri

import com.v2.utilities.CmnUtils

import unnamed.Text2Summary

suspend fun StoryFrag.loadDocxText(uri: Uri) {
    pdfText =  firebaseStorageHelper.extractDocxDataCoroutine(uri)
    // Long texts are summarized or truncated depending on their size
    if(pdfText.isNotEmpty()){
        if(pdfText.length >3000){
            if(pdfText.length <20000){
                pdfText = Text2Summary.summarize(pdfText, 0.3F)
            }
            else{
                // Texts of 20000 characters or more keep only their first 2500, so a
                // 25000-character text becomes 2500, while 3001 to 19999 characters go to
                // Text2Summary.
                pdfText = pdfText.substring(0,2500);
            }
        }
    }
    CmnUtils.dismissOutlineLoader()
}
