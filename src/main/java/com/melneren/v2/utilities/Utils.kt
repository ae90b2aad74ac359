/*
 * Gathers stateless Android helpers for images, files, sharing, app info, connectivity, navigation
 * and a character-by-character text reveal. Image and file helpers read content through the
 * ContentResolver and turn bytes into Base64, bitmaps, byte arrays, names or sizes, and most
 * return null or a fallback when reading fails. The share, mail, store and navigation helpers
 * build Intents and hand them to the given Activity, and several first log an analytics event. The
 * typing helpers re-post one Runnable on a Handler until the whole string is shown, then run an
 * optional end action. The image download runs on the IO dispatcher and must be called from a
 * coroutine.
 */
package com.melneren.v2.utilities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.ai.app.lib_main_android_v2.R
import com.v2.analytics.AnalyticsHelper
import com.v2.listener.OnTextAnimationOverListener
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields, so each call works only on the Context, Activity or views passed in, and calls
 * need no set order.
 */
object Utils {

    /**
     * Decodes the image behind the Uri, re-encodes it as JPEG and returns the bytes as Base64
     * text, so the result is always JPEG whatever format the source had.
     */
    fun convertImageUriToBase64(uri: Uri, context: Context): String? {
        return try {
            // ImageDecoder exists only from API 28, so older devices fall back to the MediaStore
            // bitmap loader.
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            }

            val outputStream = ByteArrayOutputStream()
            // Quality 80 trades some detail for a smaller payload; lossy compression means
            // decoding the result will not give back the exact source pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            val imageBytes = outputStream.toByteArray()
            // Base64.DEFAULT inserts line breaks into long output, so any consumer must accept or
            // strip newlines.
            Base64.encodeToString(imageBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            // Any decode, permission or I/O failure is swallowed and reported to the caller only
            // as null.
            e.printStackTrace()
            null
        }
    }

    /**
     * Reverses the Base64 step; a malformed string throws IllegalArgumentException and becomes
     * null, while valid Base64 that is not an image makes decodeByteArray return null instead.
     */
    fun base64ToBitmap(base64String: String): Bitmap? {
        return try {
            val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the whole stream behind the Uri into memory in 1024-byte chunks and returns it;
     * despite the name nothing here checks that the content is a PDF.
     */
    fun pdfUriToByteArray(context: Context, pdfUri: Uri): ByteArray? {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(pdfUri)
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int

            try {
                // When openInputStream gives null, the safe call yields null, length becomes -1
                // and the loop ends at once, so the result is an empty array rather than null. A
                // 2500-byte file is read as 1024, 1024 and 452 bytes, then -1 ends the loop.
                while (inputStream?.read(buffer, 0, buffer.size).also { length = it ?: -1 } != -1) {
                    byteArrayOutputStream.write(buffer, 0, length)
                }
            } finally {
                // Closing in finally releases the stream even if a read throws; the outer catch
                // then turns that failure into null.
                inputStream?.close()
            }

            byteArrayOutputStream.flush()
            byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reveals the text one character every 20 ms, then shows the footer; the Handler and counter
     * live in this call, so each call starts an independent animation that nothing here can
     * cancel.
     */
    fun chatGPTTypingAnimation(
        essayText: String,
        txtEssayResult: TextView,
        layoutFooter: View
    ) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread with one, normally the main thread that may touch the views.
        val handler = Handler()
        var charIndex = 0
        val typingDelay: Long = 20 // Delay in milliseconds between characters
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The <= lets the last tick show the full string. For "abc" the ticks at 20, 40,
                // 60 and 80 ms show "", "a", "ab" and "abc", and the tick at 100 ms takes the else
                // branch.
                if (charIndex <= essayText.length) {
                    txtEssayResult.text = essayText.substring(0, charIndex)
                    charIndex++
                    handler.postDelayed(this, typingDelay)
                } else {
                  // Reached exactly once, on the tick after the full text was shown, after which
                  // nothing is re-posted.
                  layoutFooter.visibility = View.VISIBLE
                }
            }
        }, typingDelay)
    }
    /**
     * Same reveal at 5 ms per character but with no end action, so the caller cannot tell when it
     * has finished.
     */
    fun chatGPTTypingAnimationCard(
        essayText: String,
        txtEssayResult: TextView
    ) {
        val handler = Handler()
        var charIndex = 0
        val typingDelay: Long = 5 // Delay in milliseconds between characters
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (charIndex <= essayText.length) {
                    txtEssayResult.text = essayText.substring(0, charIndex)
                    charIndex++
                    handler.postDelayed(this, typingDelay)
                }
            }
        }, typingDelay)
    }

    /**
     * Same 5 ms reveal, also keeping the ScrollView pinned to the bottom as the text grows, and
     * signalling the listener when done.
     */
    fun chatGPTTypingAnimationWithScroll(
        essayText: String,
        txtEssayResult: TextView,
        svResult: ScrollView,
        onTextAnimationOverListener: OnTextAnimationOverListener
    ) {
        val handler = Handler()
        var charIndex = 0
        val typingDelay: Long = 5 // Delay in milliseconds between characters
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (charIndex <= essayText.length) {
                    txtEssayResult.text = essayText.substring(0, charIndex)
                    // The scroll is posted rather than run directly, so it runs after the TextView
                    // has taken the longer text and the ScrollView can reach the new bottom.
                    charIndex++
                    svResult.post { svResult.fullScroll(View.FOCUS_DOWN) }
                    handler.postDelayed(this, typingDelay)
                } else {
                    // Called once, one tick after the full text is shown; an empty string still
                    // gets one tick showing "" before this.
                    onTextAnimationOverListener.onComplete()
                }
            }
        }, typingDelay)
    }

    /**
     * Same as the scrolling variant minus the scroll: 5 ms per character, then one onComplete
     * call.
     */
    fun chatGPTTypingAnimationWithoutScroll(
        essayText: String,
        txtEssayResult: TextView,
        onTextAnimationOverListener: OnTextAnimationOverListener
    ) {
        val handler = Handler()
        var charIndex = 0
        val typingDelay: Long = 5 // Delay in milliseconds between characters
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (charIndex <= essayText.length) {
                    txtEssayResult.text = essayText.substring(0, charIndex)
                    charIndex++
                    handler.postDelayed(this, typingDelay)
                } else {
                    onTextAnimationOverListener.onComplete()
                }
            }
        }, typingDelay)
    }

    /**
     * Returns true only for the first call on a date that differs from the stored one, and stores
     * today's date as it does so, so later calls on the same date return false.
     */
    fun checkForNewDay(activity: Activity): Boolean {
        return if (SharedPref(activity).savedDate() == CmnUtils.getCurrentDate()) {
            false
        } else {
            // Saving before returning makes the check consume the new day; a caller that ignores
            // the true result will not see it again that day.
            SharedPref(activity).savedDate(CmnUtils.getCurrentDate())
            return true
        }
    }

    fun shareApp(activity: Activity) {
        // Chooses the promotional message by comparing the app_name resource with a set of fixed
        // names; a name that matches none gets the last, generic message.
        val appName = if (activity.getString(R.string.app_name) == "AI E-Book Generator")
            "🚀 Turn Your Ideas into eBooks in Minutes! 📖✨\n " +
                    "\nStruggling to write an eBook? Staring at a blank page? Let AI do the heavy lifting! 🤖💡\n " +
                    "\nWith AI eBook Generator & Writer, you can:\n" +
                    "\n✅ Instantly generate high-quality eBooks 📚\n" +
                    "\n✅ Customize content, tone, and style ✍️\n" +
                    "\n✅ Format, edit & export with ease 🎯\n" +
                    "\n✅ Save hours of work—just type a topic, and BOOM! 🎆\n " +
                    "\nDownload now and turn your ideas into best-selling eBooks—before your competition does! 😏🔥\n "
        else if (activity.getString(R.string.app_name) == "AI Academic")
            "Hello, procrastinators! 😜\n " +
                    "\nSo, let me guess... that assignment due date sneaked up on you again, huh? 📅😱 Don’t worry, we’ve all been there. \n " +
                    "\nWhether you’re the “I’ll start right after this episode” type or the “deadlines make me creative” kind, AI Academic Writer is here to save you from that last-minute scramble! 🎉\n " +
                    "\n🚀 Download AI Academic Writer now and turn that panic into productivity! You’ve got this… kinda. 😉"
        else if (activity.getString(R.string.app_name) == "AI Paragraph")
            "Introducing the AI Paragraph App—your new writing sidekick that turns ideas into polished perfection in seconds! 🚀✍️\n " +
                    "\nWhether it's essays, blogs, or business pitches, we’ve got you covered. Ready to impress?\n " +
                    "\nP.S. Share with your friends and be the hero who ended their writer's block!"
        else if (activity.getString(R.string.app_name) == "AI Story Writer")
            "Want to write cool stories but don’t know where to start? 😅\n" +
                    "\nTry AI Story Generator! It helps you create fun plots, characters, and endings in seconds. 📝✨\n" +
                    "\nGive it a try—you might surprise yourself!\n" +
                    "\nDownload now and start your story adventure!"
        else if (activity.getString(R.string.app_name) == "AI Novel Generator")
        "Want to write cool novels but don’t know where to start? 😅\n" +
                "\nTry AI Novel Generator! It helps you create fun plots, characters, and endings in seconds. 📝✨\n" +
                "\nGive it a try—you might surprise yourself!\n" +
                "\nDownload now and start your novel adventure!"
        else if (activity.getString(R.string.app_name) == "AI Legal Assistant")
            "💼 Legal help made easy! Get instant answers, draft contracts, analyze cases in minutes \n " +
                    "\n⚡ Download The App today! \n "
        else if (activity.getString(R.string.app_name) == "AI Legal Document")
            "Simplify your legal tasks with our all-in-one app:\n " +
                    "\n📝 Create Legal Documents – Draft contracts, NDAs, and more in minutes\n " +
                    "\n💬 AI Legal Advice – Get instant answers to your legal questions\n " +
                    "\n📄 Case Summarizer – Upload documents and receive easy-to-understand summaries\n " +
                    "\n📚 Legal Templates – Access a vast library of customizable legal templates, including leases, wills, and power of attorney forms\n " +
                    "\n \nDownload the App now"
        else if (activity.getString(R.string.app_name) == "AI Lyrics")
        "🌟 Ignite Creativity & Boost your Productivity with our AI-powered app!\n" +
                "\nJoin Creative Community of 100k + users\n " +
                "\nDownload now and unlock a more productive you! 😊🌟\n " +
                "\n"
        else if (activity.getString(R.string.app_name) == "AI Proposal")
        "🌟 Proposal Generator App: Write Winning Proposals Effortlessly! 🚀\n " +
                "\nAre you tired of spending hours drafting professional proposals for clients or business opportunities?\n " +
                "\nOur app simplifies the process of creating professional, impactful proposals for every need:\n " +
                "\n✅ Business Proposals: Land new clients with polished and persuasive pitches.\n" +
                "✅ Freelance Proposals: Impress potential employers and secure that next gig.\n" +
                "✅ Project Proposals: Clearly outline your vision and objectives for team projects.\n" +
                "✅ Grant Proposals: Boost your chances of funding with detailed, well-crafted documents.\n" +
                "✅ Partnership Proposals: Build lasting relationships with concise, engaging plans.\n " +
                  "\n📢 Start writing proposals that get noticed! & make people say, \"Shut up and take my money!" +
                "\""

        else
            "Create Courses in Minutes with AI! 🚀\n " +
                    "\nNo need to spend hours planning—just enter a topic, and AI Course Generator will do the rest! 🎓\n " +
                    "\nFast, easy, and stress-free. Try it now!"
        // A plain-text send Intent; the subject embeds the app name.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name))
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Try this awesome ${activity.getString(R.string.app_name)} app"
        )
        // The store link is built from the running package name, so each build that shares this
        // code links to its own listing.
        val shareMessage =
            "$appName\n\nhttps://play.google.com/store/apps/details?id=${activity.packageName}"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        // Assigning flags replaces any earlier flags, and the next line adds write permission on
        // top.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Wrapping in a chooser shows the app picker every time, titled with the app name.
        activity.startActivity(
            Intent.createChooser(
                shareIntent,
                activity.getString(R.string.app_name)
            )
        )
    }

    /**
     * Opens a mail composer addressed to the support_mail_id resource with the app name as subject
     * and an empty body.
     */
    fun openMail(mActivity: Activity) {
        val mailId = mActivity.getString(R.string.support_mail_id)
        val subject = mActivity.getString(R.string.app_name)
        val body = ""
        // Encoding keeps spaces and reserved characters in the subject from breaking the mailto
        // query.
        val encodedSubject = Uri.encode(subject)
        val encodedBody = Uri.encode(body)

        val uriString = "mailto:$mailId?subject=$encodedSubject&body=$encodedBody"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        try {
            mActivity.startActivity(intent)
        } catch (e: Exception) {
            // Any failure to start an activity, including no handler for mailto, becomes a short
            // toast instead of a crash.
            Toast.makeText(mActivity, "No email app found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the package name, or "Unknown" if reading it throws.
     */
    fun getPackageName(context: Context): String {
        return try {
            context.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            "Unknown"
        }
    }

    /**
     * Only NameNotFoundException is caught and mapped to "Unknown"; other exceptions reach the
     * caller.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName!!  // gets versionName from AndroidManifest
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "Unknown"
        }
    }

    /**
     * Has no catch, so a NameNotFoundException from getPackageInfo propagates to the caller.
     */
    fun getAppVersionCode(context: Context): Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // longVersionCode is a Long; toInt keeps only its low 32 bits.
            packageInfo.longVersionCode.toInt()  // API 28+
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode
        }
    }

    /**
     * Opens the privacy_policy_url resource in whatever app handles the URL; nothing catches the
     * case where no app can handle it.
     */
    fun privacyPolicy(activity: Activity) {
        val url = activity.getString(R.string.privacy_policy_url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(intent)
    }

    /**
     * Logs the analytics event first, so it is recorded even when the store cannot be opened.
     */
    fun openPlayStoreSubscriptionPage(activity: Activity) {
        AnalyticsHelper.getInstance()
            .logEvent("event_app_setting_manage_subscription_pressed", null)
        val packageName = activity.packageName
        val url =
            "https://play.google.com/store/account/subscriptions?sku=YOUR_SUBSCRIPTION_ID&package=$packageName"

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // Restricting the Intent to the store package keeps a browser from taking the link, which
        // is why a missing store app surfaces as ActivityNotFoundException.
        intent.setPackage("com.android.vending")

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "Play Store app not found", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Shares a local image file plus text through the system chooser; a missing file only shows a
     * toast and returns.
     */
    fun shareImageAndText(context: Context, imagePath: String, text: String) {
        val imageFile = File(imagePath)
        if (!imageFile.exists())     // Ensure the file exists
        {
            Toast.makeText(context, "File does not exist!", Toast.LENGTH_LONG).show()
            return
        }

        // The authority must match a FileProvider declared in the manifest as packageName +
        // ".fileprovider", and the file must lie in its configured paths, otherwise getUriForFile
        // throws.
        val imageUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            imageFile
        )
        val shareIntent = Intent(Intent.ACTION_SEND)

        shareIntent.type = "image/*" // Set MIME type to image
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri) // Attach image URI
        shareIntent.putExtra(Intent.EXTRA_TEXT, text) // Attach text
        // Without this read grant the receiving app could not open the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Grant temporary permission

        // Start chooser dialog
        context.startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    /**
     * Logs the caller-supplied event name, then offers the text to any app that accepts plain
     * text.
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun shareText(
        activity: Activity,
        textToShare: String,
        eventName: String
    ) {
        AnalyticsHelper.getInstance().logEvent(eventName, null)
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, textToShare)
            type = "text/plain"
        }
        // The shared text itself is used as the chooser title.
        val shareIntent = Intent.createChooser(sendIntent, textToShare)
        activity.startActivity(shareIntent)
    }

    /**
     * Logs the event, puts the text on the clipboard as plain text with a fixed label, and
     * confirms with a toast.
     */
    fun copyText(activity: Activity, textToCopy: String, eventName: String) {
        AnalyticsHelper.getInstance().logEvent(eventName, null)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", textToCopy)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, activity.getString(com.ai.app.lib_main_android_v2.R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the display name from the first row of the provider's query, or null when the query
     * yields no cursor or no rows.
     */
    @SuppressLint("Range")
    fun getFileNameFromUri(activity: Context, uri: Uri): String? {
        var result: String? = null
        val cursor = activity.contentResolver.query(uri, null, null, null, null)
        // use closes the cursor even if reading a column throws.
        cursor?.use {
            val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (it.moveToFirst()) {
                result = it.getString(index)
            }
        }
        return result
    }

    /**
     * Returns the size in MB rounded to two decimals, or 0.0 when there is no cursor or no row.
     * For 1,572,864 bytes: 1572864 / 1048576 = 1.5, formatted "1.50", returned 1.5.
     */
    fun getFileSizeFromUri(context: Context, uri: Uri): Double {
        var size = 0.0
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            if (it.moveToFirst()) {
                size = it.getLong(sizeIndex) / (1024.0 * 1024.0) // Convert bytes to MB
            }
        }
        val decimalFormat = String.format(Locale.ENGLISH, "%.2f", size)
        return decimalFormat.toDouble()
    }

    /**
     * Reports only whether the active network declares internet capability; it is false when there
     * is no active network or no capability info.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Starts the given Activity class; with clearStack the existing task is cleared, so the new
     * screen becomes its root and Back does not return to earlier screens.
     */
    fun startActivity(activity: Activity, className: Class<*>, clearStack: Boolean) {
        val intent = Intent(activity, className)
        if (clearStack)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /**
     * Passes the string under the key "intent_value", so the started Activity must read that same
     * key.
     */
    fun startActivityWithIntent(activity: Activity, className: Class<*>, intentValue: String) {
        val intent = Intent(activity, className)
        intent.putExtra("intent_value", intentValue)
        activity.startActivity(intent)
    }

    /**
     * Downloads the URL to the public Downloads folder and returns the saved file's absolute path,
     * or null on any non-200 response or error; it switches to the IO dispatcher itself, so
     * callers may suspend from the main thread.
     */
    suspend fun downloadAndReturnPath(context: Context, imageUrl: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(imageUrl)
                val connection = url.openConnection() as HttpURLConnection
                try {
                connection.requestMethod = "GET"
                connection.connect()

                // Any status other than 200, redirects included, is logged and yields null without
                // creating a file.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    android.util.Log.e(
                        "DownloadImage",
                        "Server returned HTTP ${connection.responseCode}"
                    )
                    // Returning from inside the inner try still runs its finally, so the
                    // connection is disconnected on this path too.
                    return@withContext null
                }

                // The millisecond timestamp keeps names distinct between downloads; two saves
                // within the same millisecond would share a name.
                val fileName = "image_${System.currentTimeMillis()}.jpg"
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs() // make sure Downloads folder exists
                }

                val file = File(downloadsDir, fileName)
                // Both streams are closed by use even if the copy fails part-way, which can leave
                // a partial file behind before null is returned.
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }

                android.util.Log.d("DownloadImage", "Saved to: ${file.absolutePath}")
                file.absolutePath // Return the path
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any exception, from URL parsing to file writing, is logged and turned into null.
                e.printStackTrace()
                android.util.Log.e("DownloadImage", "Error downloading image: ${e.message}")
                null
            }
        }
    }
}
