/*
 * Fills pdfText with the text of a DOCX document, shortens it according to its length, and then
 * dismisses the outline loader.
 */
package com.melneren.v2.fragment.aiAcademic

import android.net.Uri

import com.v2.utilities.CmnUtils

import unnamed.Text2Summary

internal suspend fun AcademicFrag.extractDocxText(uri: Uri){

    pdfText= firebaseStorageHelper.extractDocxDataCoroutine(uri)

    if(pdfText.isNotEmpty()){
        if(pdfText.length>3000){

            // Text of 3001 to 19999 characters is summarized at ratio 0.3. Text of 20000 or more
            // is cut to its first 2500 characters.
            if(pdfText.length<20000){
                pdfText=Text2Summary.summarize(pdfText,0.3f)
            }else{
                pdfText=pdfText.substring(0,2500)
            }

        }
    }
    CmnUtils.dismissOutlineLoader()
}
