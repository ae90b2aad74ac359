/*
 * Turns free text or a list of chapters into a PDF (with iText) or a DOCX (with Apache POI) saved
 * under Downloads, then offers the file to a viewer app. The public init overloads pick a writer
 * from the operation string. Every writer follows the same sequence: derive a file name, open an
 * output stream, write the content, show a toast and launch an ACTION_VIEW chooser. The output
 * stream is a MediaStore entry on Android Q and later, and a plain file in the public Downloads
 * folder before that. Font choice and right alignment come from the language label through
 * getFontForLanguage and isRTL, which share the exact strings 'Urdu', 'Arabic (RTL)' and 'Hebrew
 * (RTL)'. Save failures caught inside each writer end as a toast, not as an exception to the
 * caller.
 */
package com.melneren.v2

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import app.compat.WindowInsetsHelper
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfWriter
import com.melneren.v2.utilities.Utils
import com.v2.database.model.ChapterDetails
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.BreakIterator
import java.util.Locale
import naming.FileNameHelper
import org.apache.poi.util.Units
import org.apache.poi.xwpf.usermodel.ParagraphAlignment
import org.apache.poi.xwpf.usermodel.XWPFDocument

/**
 * The activity supplies the content resolver for MediaStore inserts, the context for every toast,
 * and the package manager and startActivity used to open the saved file.
 */
class PdfHelperClass(private val activity: Activity) {

    /**
     * Writes each array entry as its own paragraph, with default alignment and no image. The file
     * name is the first entry cut to at most 20 characters, so 'Chapter One: The Beginning' (26
     * characters) gives 'Chapter One: The Beg.docx'. The lines[0] read sits before the try, so an
     * empty array throws out of this method instead of being reported by a toast.
     */
    private fun createDocx(lines: Array<String>) {
        val name = lines[0].substring(0, minOf(20, lines[0].length))
        try {
            // POI builds the whole document in memory, and nothing reaches storage until write is
            // called below.
            val document = XWPFDocument()

            val docxUri: Uri?
            val outputStream: OutputStream

            // On Q and later the file is created as a MediaStore row with RELATIVE_PATH set to
            // Downloads, not by path. Below Q, the public Downloads directory is written directly
            // and is created first if it is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val collection = WindowInsetsHelper.getDownloadsContentUri()
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.docx")
                    put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    )
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                // insert returns null when the provider cannot create the row. That case only logs
                // and returns, and no toast is shown.
                docxUri = activity.contentResolver.insert(collection, contentValues)
                if (docxUri == null) {
                    Log.e("DOCX", "Failed to create file in Downloads.")
                    return
                }

                // The !! turns a null stream into a NullPointerException, which the generic
                // Exception catch below reports as a toast.
                outputStream = activity.contentResolver.openOutputStream(docxUri)!!
            } else {
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs()
                }
                // An existing file with this name is opened by FileOutputStream and overwritten.
                val file = File(downloadsDir, "$name.docx")
                docxUri = Uri.fromFile(file)
                outputStream = FileOutputStream(file)
            }

            for (line in lines) {
                document.createParagraph().createRun().setText(line)
            }

            // The stream is closed only after write returns, and only then does the success toast
            // appear.
            document.write(outputStream)
            outputStream.close()

            Toast.makeText(
                activity,
                "Doc saved in downloads as $name.docx",
                Toast.LENGTH_SHORT
            ).show()

            if (docxUri != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(
                        docxUri,
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    )
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it,
                    // and the read grant lets the chosen app open the URI.
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                val chooser = Intent.createChooser(intent, "Open DOCX")

                // This resolves the bare intent, not the chooser, so it tests whether any
                // installed app handles this MIME type and URI.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(chooser)
                } else {
                    Toast.makeText(activity, "No DOCX viewer found.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save DOCX: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save DOCX: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any operation other than "savePdf" produces a DOCX. Blank lines are dropped first, so
     * all-blank text leaves no first line and the DOCX path reports a save failure.
     */
    suspend fun init(operation: String, pdfText: String, language: String, imgLink: String) {
        // The comparison is exact and case-sensitive. imgLink and language reach both writers.
        if (operation == "savePdf") {
            savePdf(pdfText, language, imgLink)
        } else {
            // splitTextIntoLines drops blank lines, so the DOCX gets one paragraph per non-blank
            // line, while the PDF branch keeps the text whole.
            createDocx(splitTextIntoLines(pdfText), imgLink, language)
        }
    }

    /**
     * Writes the whole text as one iText Paragraph, so its line breaks stay inside that paragraph.
     * The name is the first 20 characters of the raw text, taken without splitting, so a short
     * first line followed by more text still yields 20 characters, line breaks included.
     */
    private fun savePdf(text: String, language: String, imgLink: String) {
        val name = text.substring(0, minOf(20, text.length))
        try {
            // A default Document uses iText's standard page size and margins.
            val document = Document()
            val pdfUri: Uri?
            val outputStream: OutputStream

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val collection = WindowInsetsHelper.getDownloadsContentUri()
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.pdf")
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                // As in the DOCX writers, a null row only logs and returns without a toast.
                pdfUri = activity.contentResolver.insert(collection, contentValues)
                if (pdfUri == null) {
                    Log.e("PDF", "Failed to create file in Downloads.")
                    return
                }

                outputStream = activity.contentResolver.openOutputStream(pdfUri)!!
            } else {
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs()
                }
                val file = File(downloadsDir, "$name.pdf")
                pdfUri = Uri.fromFile(file)
                outputStream = FileOutputStream(file)
            }

            try {
                // iText needs the writer registered before open(), and content can only be added
                // between open() and close().
                PdfWriter.getInstance(document, outputStream)

                document.open()

                // createFont inside getFontForLanguage throws when the font resource cannot be
                // read. That lands in the inner catch, which removes the partial file.
                val font = getFontForLanguage(language)

                val paragraph = Paragraph(text, font)
                // Only the alignment changes for right-to-left labels. Any other label keeps the
                // paragraph's default alignment.
                if (isRTL(language)) {
                    paragraph.alignment = Element.ALIGN_RIGHT
                }

                // An image is added only when a path is given and a file exists there. A missing
                // file is skipped without a log entry.
                if (imgLink.isNotEmpty()) {
                    if (fileExists(imgLink)) {
                        try {
                            // The page break comes before the image, and the paragraph is added
                            // after this block, so the image precedes the text.
                            document.newPage()
                            val image = Image.getInstance(imgLink)
                            val maxWidth = 500f // Set maximum width
                            val maxHeight = 500f // Set maximum height
                            // scaleToFit keeps the aspect ratio, so a 1000×600 image becomes
                            // 500×300.
                            image.scaleToFit(maxWidth, maxHeight)
                            document.add(image)
                        } catch (e: Exception) {
                            // Image errors are only logged, and the text is still written.
                            Log.d("<<<>>>", e.message.toString())
                        }
                    }
                }

                document.add(paragraph)
                document.close()
            } catch (e: Exception) {
                // A partly written file is not kept.
                outputStream.close()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    pdfUri?.let { activity.contentResolver.delete(it, null, null) }
                } else {
                    pdfUri?.path?.let { File(it).delete() }
                }
                throw e
            }

            // This point is reached only after close() succeeded, so the toast follows a complete
            // write.
            Toast.makeText(
                activity,
                "PDF saved in downloads as $name.pdf",
                Toast.LENGTH_SHORT
            ).show()

            if (pdfUri != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(pdfUri, "application/pdf")
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                val chooser = Intent.createChooser(intent, "Open PDF")

                // As in the DOCX writer, this checks the bare intent for a handler before showing
                // the chooser.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(chooser)
                } else {
                    Toast.makeText(activity, "No PDF viewer found.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: DocumentException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes an optional picture first, then one paragraph per line, each aligned by language.
     */
    private suspend fun createDocx(lines: Array<String>, imageLink: String, language: String) {

        // Same first-line naming rule as the other DOCX writer. An empty array throws inside the
        // try and is reported like any other save failure.
        try {
            val name = lines[0].substring(0, minOf(20, lines[0].length))
            val document = XWPFDocument()

            val docxUri: Uri?
            val outputStream: OutputStream

            // The storage branch matches the other DOCX writer: a MediaStore row on Q and later,
            // and a direct file in public Downloads below Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val collection = WindowInsetsHelper.getDownloadsContentUri()
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.docx")
                    put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    )
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                docxUri = activity.contentResolver.insert(collection, contentValues)
                if (docxUri == null) {
                    Log.e("DOCX", "Failed to create file in Downloads.")
                    return
                }

                outputStream = activity.contentResolver.openOutputStream(docxUri)!!
            } else {
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs()
                }
                val file = File(downloadsDir, "$name.docx")
                docxUri = Uri.fromFile(file)
                outputStream = FileOutputStream(file)
            }

            // An empty imageLink means no picture. A path that does not exist is logged, and the
            // document is still written without a picture.
            if (imageLink.isNotEmpty()) {
                val imageFile = File(imageLink)
                if (!imageFile.exists()) {
                    Log.e("DOCX", "Image file not found at path: $imageLink")
                } else {
                    try {
                        val imageStream = FileInputStream(imageFile)
                        // The picture gets its own paragraph, created before the text loop, so it
                        // sits at the top of the document.
                        val imageRun = document.createParagraph().createRun()
                        // use closes the image stream whether or not addPicture throws.
                        imageStream.use {
                            // The picture is always declared as JPEG and placed at a fixed 300 by
                            // 200 points. Units.toEMU converts points at 12,700 EMU per point,
                            // giving 3,810,000 EMU wide and 2,540,000 EMU high.
                            imageRun.addPicture(
                                imageStream,
                                org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_JPEG,
                                imageFile.name,
                                Units.toEMU(300.0), // Width
                                Units.toEMU(200.0)  // Height
                            )
                        }
                    } catch (e: Exception) {
                        // Picture errors are only logged, and the text is still saved.
                        Log.e("DOCX", "Could not add image: ${e.message}")
                    }
                }
            }

            for (line in lines) {
                val paragraph = document.createParagraph()
                val run = paragraph.createRun()
                run.setText(line)
                // Alignment is set on every paragraph: RIGHT for the three RTL labels and LEFT
                // explicitly for all others.
                if (isRTL(language)) {
                    paragraph.alignment = ParagraphAlignment.RIGHT
                } else {
                    paragraph.alignment = ParagraphAlignment.LEFT
                }
            }

            // use closes the output stream even when write throws, and the exception then reaches
            // the catches below.
            outputStream.use { document.write(it) }

            Toast.makeText(
                activity,
                "Doc saved in downloads as $name.docx",
                Toast.LENGTH_SHORT
            ).show()

            if (docxUri != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(
                        docxUri,
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    )
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                val chooser = Intent.createChooser(intent, "Open DOCX")

                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(chooser)
                } else {
                    Toast.makeText(activity, "No DOCX viewer found.", Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save DOCX: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save DOCX: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Routes to the chapter writer that takes images from chapterImageLink. Any operation other
     * than 'savePdf' returns without writing anything.
     */
    suspend fun init(
        chapterList: List<ChapterDetails>,
        operation: String,
        language: String,
    ) {
        if (operation == "savePdf") {
            savePdf(chapterList, language)
        }
    }

    /**
     * Routes to the chapter writer that reads local imagePath values. That writer receives an
     * empty string as appName, whatever value is passed here.
     */
    suspend fun init(
        chapterList: List<ChapterDetails>,
        operation: String,
        language: String,
        appName: String,
    ) {
        if (operation == "savePdf") {
            savePdf(chapterList, language, "")
        }
    }

    /**
     * Writes chapters in list order, numbered from 1. The file name comes from FileNameHelper
     * applied to the current time with the 'file_' prefix, not from the content.
     */
    private suspend fun savePdf(chapterList: List<ChapterDetails>, language: String) {

        val name = FileNameHelper.generateFileName(System.currentTimeMillis(), "file_")
        try {
            val document = Document()
            val pdfUri: Uri?
            val outputStream: OutputStream

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Unlike the text writers, this inserts into MediaStore.Files' external
                // collection. RELATIVE_PATH still places the entry under Downloads.
                val collection = MediaStore.Files.getContentUri("external")
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.pdf")
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                pdfUri = activity.contentResolver.insert(collection, contentValues)
                if (pdfUri == null) {
                    Log.e("PDF", "Failed to create file in Downloads.")
                    return
                }

                outputStream = activity.contentResolver.openOutputStream(pdfUri)!!
            } else {
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs()
                }
                val file = File(downloadsDir, "$name.pdf")
                pdfUri = Uri.fromFile(file)
                outputStream = FileOutputStream(file)
            }

            PdfWriter.getInstance(document, outputStream)
            document.open()

            // cnt follows list position, so chapter numbers advance even for chapters without an
            // image.
            var cnt = 1
            for (chapter in chapterList) {
                // A non-empty chapterImageLink starts a new page. The link is passed to
                // Utils.downloadAndReturnPath, and iText reads the path that call returns. No
                // catch wraps this step, so an image failure ends the whole document write.
                if (chapter.chapterImageLink != null && chapter.chapterImageLink!!.length > 0) {
                    document.newPage()
                    val imgLocal =
                        Utils.downloadAndReturnPath(activity, chapter.chapterImageLink!!)
                    val image = Image.getInstance(imgLocal)
                    val maxWidth = 500f // Set maximum width
                    val maxHeight = 500f // Set maximum height
                    image.scaleToFit(maxWidth, maxHeight)
                    document.add(image)
                }
                // chapterResult must be non-null. The !! otherwise throws a NullPointerException,
                // which neither catch below handles, so it leaves this method.
                val chapterResult = chapter.chapterResult!!
                // An empty result falls back to the outline. For the third chapter with result ''
                // and outline 'Plot', the text is '\n\nChapter 3\n\nPlot'.
                val text =
                    "\n\nChapter $cnt\n\n${if (chapterResult.isEmpty()) chapter.chapterOutline else chapter.chapterResult}"
                // The font is rebuilt for every chapter, even though the language stays the same.
                val font = getFontForLanguage(language)
                val paragraph = Paragraph(text, font)
                if (isRTL(language)) {
                    paragraph.alignment = Element.ALIGN_RIGHT
                }
                document.add(paragraph)
                cnt++
            }

            // close() finishes the PDF. The toast and viewer launch run only if nothing threw
            // before this point.
            document.close()

            Toast.makeText(
                activity,
                "PDF saved in downloads as $name.pdf",
                Toast.LENGTH_SHORT
            ).show()

            if (pdfUri != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(pdfUri, "application/pdf")
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                val chooser = Intent.createChooser(intent, "Open PDF")

                if (intent.resolveActivity(activity.packageManager) != null) {
                    // startActivity is guarded here, so a launch failure shows a toast instead of
                    // escaping.
                    try {
                        activity.startActivity(chooser)
                    } catch (e: Exception) {
                        Toast.makeText(activity, "Could not open PDF.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, "No PDF viewer found.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: DocumentException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same layout as the other chapter writer, but each chapter also prints its
     * chapterName, and images come from a local imagePath.
     */
    private suspend fun savePdf(
        chapterList: List<ChapterDetails>,
        language: String,
        appName: String,
    ) {
        val name = FileNameHelper.generateFileName(System.currentTimeMillis(), "file_")
        try {
            val document = Document()

            val pdfUri: Uri?
            val outputStream: OutputStream

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val collection = MediaStore.Files.getContentUri("external")
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.pdf")
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                pdfUri = activity.contentResolver.insert(collection, contentValues)
                if (pdfUri == null) {
                    Log.e("PDF", "Failed to create file in Downloads.")
                    return
                }

                outputStream = activity.contentResolver.openOutputStream(pdfUri)!!
            } else {
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs()
                }
                val file = File(downloadsDir, "$name.pdf")
                pdfUri = Uri.fromFile(file)
                outputStream = FileOutputStream(file)
            }

            PdfWriter.getInstance(document, outputStream)
            document.open()

            var cnt = 1
            for (chapter in chapterList) {
                val imagePath = chapter.imagePath

                // The image is used only if the path is non-empty and a file exists there. Any
                // error while adding it is swallowed, and the chapter text still follows.
                if (imagePath != null && imagePath.isNotEmpty() && fileExists(imagePath)) {
                    try {
                        document.newPage()
                        val image = Image.getInstance(imagePath)
                        val maxWidth = 500f
                        val maxHeight = 500f
                        image.scaleToFit(maxWidth, maxHeight)
                        document.add(image)
                    } catch (e: Exception) {
                    }
                }
                val chapterName = chapter.chapterName
                val chapterResult = chapter.chapterResult!!
                // For chapter 1 named 'Start' with result 'Once', the text is '\n\nChapter 1\n\n
                // Start\n\nOnce', with a space before the name.
                val text =
                    "\n\nChapter $cnt\n\n ${chapterName}\n\n${if (chapterResult.isEmpty()) chapter.chapterOutline else chapter.chapterResult}"
                val font = getFontForLanguage(language)
                val paragraph = Paragraph(text, font)
                if (isRTL(language)) {
                    paragraph.alignment = Element.ALIGN_RIGHT
                }
                document.add(paragraph)
                cnt++
            }

            document.close()

            Toast.makeText(
                activity,
                "PDF saved in downloads as $name.pdf",
                Toast.LENGTH_SHORT
            ).show()

            if (pdfUri != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(pdfUri, "application/pdf")
                    flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                val chooser = Intent.createChooser(intent, "Open PDF")

                if (intent.resolveActivity(activity.packageManager) != null) {
                    try {
                        activity.startActivity(chooser)
                    } catch (e: Exception) {
                        Toast.makeText(activity, "Could not open PDF.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, "No PDF viewer found.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: DocumentException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(activity, "Could not save PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Maps exact language labels to a bundled TrueType path. Any other label, including English or
     * an empty string, uses the hindi.ttf path.
     */
    private fun getFontForLanguage(language: String): Font {
        val fontPath = when (language) {
            "Urdu", "Arabic (RTL)" -> "assets/arabic.ttf"
            "Chinese (Simplified)" -> "assets/chinese.ttf"
            "Japanese" -> "assets/japanese.ttf"
            "Punjabi" -> "assets/punjabi.ttf"
            "Hebrew (RTL)" -> "assets/hebrew.ttf"
            else -> "assets/hindi.ttf"
        }

        // IDENTITY_H with EMBEDDED embeds the font and addresses glyphs by Unicode, so non-Latin
        // text can render. createFont throws if the path cannot be read.
        val baseFont = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED)
        return Font(baseFont, 12f)
    }

    /**
     * The match is exact and case-sensitive, so 'urdu' or 'Arabic' return false.
     */
    private fun isRTL(language: String): Boolean {
        val rtlLanguages = listOf("Arabic (RTL)", "Hebrew (RTL)", "Urdu")
        return rtlLanguages.contains(language)
    }

    /**
     * Classifies the input by its first word segment only, and ignores the rest of the text.
     */
    fun detectLanguage(input: String): String {
        val breakIterator = BreakIterator.getWordInstance()
        breakIterator.setText(input)
        if (breakIterator.first() == BreakIterator.DONE) {
            return "unknown"
        }
        val start = breakIterator.first()
        val end = breakIterator.next()
        // Empty input has no second boundary, so it returns 'unknown' here.
        if (end == BreakIterator.DONE) {
            return "unknown"
        }
        // The first segment can be whitespace or punctuation. For '  hi' the word is the two
        // spaces.
        val word = input.substring(start, end)
        // Only the language part of the default locale is kept, so a French device gives 'French'
        // whatever its region.
        val default: Locale = Locale.forLanguageTag(Locale.getDefault().language)
        // Ranges are tested in order, and the first range matching any character wins. A word
        // mixing characters from two ranges returns the earlier label.
        if (word.any { it.code in 0x0600..0x06FF }) {
            return "arabic"
        } else if (word.any { it.code in 0x4E00..0x9FFF }) {
            return "chinese"
        } else if (word.any { it.code in 0x0590..0x05FF }) {
            return "hebrew"
        } else if (word.any { it.code in 0x3040..0x30FF }) {
            return "japanese"
        } else if (word.any { it.code in 0x0A00..0x0A7F }) {
            return "punjabi"
        } else if (word.any { it.code in 0x0600..0x06FF && it.code in 0x0750..0x077F }) {
            return "urdu"
        }

        // Any letters-only word outside the ranges above reports 'english', whether Latin or not.
        // Words with digits, spaces or punctuation fall through to the device language name, so '
        // hi' gives that name.
        val isEnglish = word.all { it.isLetter() }

        if (isEnglish) {
            return "english"
        } else {
            val languageName = default.getDisplayLanguage(Locale.ENGLISH)
            return languageName
        }
    }

    /**
     * Only existence is checked, so a directory path also returns true.
     */
    fun fileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }

    /**
     * Splits on '\n' only, so a '\r' from Windows line ends stays at the end of each line. Empty
     * and whitespace-only lines are dropped: 'Title\n\n  \nBody' gives ['Title', 'Body'].
     */
    fun splitTextIntoLines(text: String): Array<String> {
        val lines = text.split("\n")
        return lines.filter { it.isNotBlank() }.toTypedArray()
    }


}
