/*
 * Lets a screen pick an image or a PDF or .docx file, pull plain text out of documents, and upload
 * a picked file to Firebase Storage. Both pickers go through pdfSelectLauncher, so one result
 * handler gets image and document picks alike. Before Android 13 the pickers first need the
 * read-storage grant; without it only permissionLauncher is launched. selectPdfFile stores the
 * callback that uploadPdfToFirebase reports to, so it must run before an upload or the results go
 * nowhere. Text extraction returns an empty string when nothing can be read.
 */
package com.melneren.v2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.ai.app.lib_main_android_v2.R
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import com.melneren.v2.utilities.Utils
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.v2.analytics.AnalyticsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zwobble.mammoth.DocumentConverter
import java.io.FileNotFoundException
import unnamed.FirebaseSuccessListener

public class FirebaseStorageHelper(
    private val context: Context,
    private val pdfSelectLauncher: ActivityResultLauncher<Intent>,
    private val permissionLauncher: ActivityResultLauncher<String>
) {
    /**
     * Set only by selectPdfFile and null until then; every use goes through ?. so a missing
     * callback just drops the result.
     */
    private var callback: FirebaseStorageCallback? = null

    /**
     * On success the caller gets the download URL and metadata, which are fetched only after the
     * upload finishes; on failure it gets the exception from whichever of the three steps failed
     * first.
     */
    public interface FirebaseStorageCallback {
        fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata)
        fun onUploadFailure(exception: Exception)
    }

    private fun checkPermissions():Boolean{
        // Only READ_EXTERNAL_STORAGE is checked; callers skip this check on API 33 and up.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }
    private fun launchImageSelection() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }
        pdfSelectLauncher.launch(Intent.createChooser(intent, "Select Image"))
    }

    private fun launchPdfSelection() {
        var mimeTypes = arrayOf(
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            )
         val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
             type = "*/*"
             putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
         }
        pdfSelectLauncher.launch(Intent.createChooser(intent, "Select Doc"))
     }

    /**
     * Runs on the calling thread. A null stream logs an analytics event, shows a toast and returns
     * "". Exceptions from openInputStream are not caught and reach the caller.
     */
    @Throws(FileNotFoundException::class)
    fun extractDocxData(uri: Uri): String {
        var str = ""
        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream != null) {
            str =  inputStream.use { DocumentConverter().extractRawText(it).value }
        }else{
            val properties = mutableMapOf<String, Any>()
            properties["error"] = "inputStream is null".toString()
            AnalyticsHelper.getInstance().logEvent("event_app_doc_extract_fail",properties )
            Toast.makeText(context, "Unable to open the file.", Toast.LENGTH_SHORT).show()
        }
        return str
    }
    /**
     * Unlike extractDocxData, every exception is caught, logged and turned into "". A null stream
     * also yields "", but with no event and no toast.
     */
    suspend fun extractDocxDataCoroutine(uri: Uri): String {
        return withContext(Dispatchers.IO) {
            var str = ""
            val contentResolver = context.contentResolver
            try {
                val inputStream = contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    str = inputStream.use { DocumentConverter().extractRawText(it).value }
                }
            } catch (e: Exception) {
                val properties = mutableMapOf<String, Any>()
                properties["error"] = "${e.message.toString()}"
                AnalyticsHelper.getInstance().logEvent("event_app_doc_extract_fail",properties )
                Log.d("<<<>>>", e.message.toString())
            }

            str
        }
    }
    suspend fun extractPDFData(byteArray: ByteArray): String {
        return withContext(Dispatchers.IO) {
            try {
                // Load the PDF document from a byte array
                val reader = PdfReader(byteArray)
                try {
                val pageCount = reader.numberOfPages
                var text = ""

                // Extract text from each page, stopping once the text exceeds 15000 characters
                for (pageNum in 1..pageCount) {
                    // The padding lines are blank, so trimIndent drops them and strips the
                    // 20-space indent. For example, page "Hello" gives "Hello ", then page "World"
                    // gives "Hello World ".
                    text = (" \n                    " + text + PdfTextExtractor.getTextFromPage(reader, pageNum).trim { it <= ' ' } + " \n                    ").trimIndent()
                    // The length is checked after a page is appended, so the result can pass 15000
                    // characters by up to one page.
                    if(text.length > 15000){
                        break
                    }
                }

                // This is the value of the inner try; the finally block still closes the reader
                // when extraction throws.
                text
                } finally {
                    // Close the reader to free up resources
                    reader.close()
                }
            } catch (e: Exception) {
                val properties = mutableMapOf<String, Any>()
                properties["error"] = "${e.message.toString()}"
                AnalyticsHelper.getInstance().logEvent("event_app_pdf_extract_fail",properties )

                // A failure returns "", the same as a PDF with no text, so callers cannot tell the
                // two apart.
                e.printStackTrace()
                ""
            }
        }
    }

    public fun selectImageFile(

    ) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkPermissions()) {
                launchImageSelection()
            } else {
                // Only the permission request starts here; the picker does not open until
                // selection runs again.
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }else{
            launchImageSelection()
        }
    }

    public fun selectPdfFile(
        callback: FirebaseStorageCallback
    ) {
        // Stored before the permission check, so the callback is in place even when picking waits
        // on a grant.
        this.callback = callback
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkPermissions()) {
                launchPdfSelection()
            } else {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }else{
            launchPdfSelection()
        }

    }

    public fun uploadPdfToFirebase(pdfUri: Uri) {
        val string = context.getString(R.string.fb_storage_location)
        val fileName = Utils.getFileNameFromUri(context, pdfUri)
        val storage = FirebaseStorage.getInstance("gs://$string")
        val storageRef = storage.reference
        val fileRef = storageRef.child(fileName.toString())
        val uploadTask = fileRef.putFile(pdfUri)


        // onUploadFailure covers the upload and the URL and metadata lookups.
        uploadTask.addOnSuccessListener(FirebaseSuccessListener(20, { taskSnapshot: UploadTask.TaskSnapshot ->
            fileRef.downloadUrl.addOnSuccessListener(FirebaseSuccessListener(21, { uri: Uri ->
                fileRef.getMetadata().addOnSuccessListener(FirebaseSuccessListener(22, { storageMetadata: StorageMetadata ->
                    callback?.onUploadSuccess(uri.toString(), storageMetadata)
                } as (Any?) -> Unit)).addOnFailureListener { exception ->
                    callback?.onUploadFailure(exception)
                }
            } as (Any?) -> Unit)).addOnFailureListener { exception ->
                callback?.onUploadFailure(exception)
            }
        } as (Any?) -> Unit)).addOnFailureListener { exception ->
            callback?.onUploadFailure(exception)
        }
    }

    companion object {
        /**
         * FirebaseSuccessListener hands the upload's, URL's and metadata's results to the lambdas
         * registered with it.
         */
        @JvmStatic
        fun onStorageSuccess(callback: (Any?) -> Unit, result: Any?) = callback(result)
    }
}
