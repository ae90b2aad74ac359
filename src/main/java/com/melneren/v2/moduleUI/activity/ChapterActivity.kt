/*
 * Shows one generated chapter of a multi-chapter document and lets the user regenerate it, edit
 * it, listen to it, export it and attach an image. Its state comes from static fields of
 * ModuleActivity in loadChapter, and each change to the chapter is saved in one of two places: to
 * Firebase through FirebaseHelperClass when the user is signed in, or to the local ChapterService
 * and HistoryService otherwise. Generation builds a prompt from earlier chapter summaries and
 * posts it through RestAdapter. manageResponse then stores the text, counts it against the daily
 * limit and may fetch a stock image. Camera, gallery and permission results arrive through
 * ChapterResultCallback and land in the companion handlers, which copy the chosen image into the
 * shared Pictures collection before storing its path.
 */
package com.melneren.v2.moduleUI.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chapter.ChapterResultCallback
import com.ai.app.lib_main_android_v2.R
import com.google.firebase.storage.StorageMetadata
import com.melneren.v2.BtmSheetChapter
import com.melneren.v2.FirebaseStorageHelper
import com.melneren.v2.TTSHandler
import com.melneren.v2.activity.BaseActivity
import com.melneren.v2.activity.ModuleActivity
import com.melneren.v2.adapter.MediaAdapter
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.retrofit.RestAdapter
import com.melneren.v2.utilities.Utils
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.ChapterDetails
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.ChapterService
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.RecyclerViewClickListener
import com.v2.model.PexelsResponse
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.model.request.APIRequest
import com.v2.model.response.ApiResponse
import com.v2.sharedPref.SharedPref
import com.v2.subscription.sub_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.FirebaseHelperClass

/**
 * Implements the chapter, history, daily-limit and storage callback interfaces so the services
 * created in init can report back to this activity. The class is open, and several members are
 * protected or internal, so subclasses and the companion handlers can reach them.
 */
open class ChapterActivity : BaseActivity(), ChapterService.ChapterCallbacks, View.OnClickListener,
    HistoryService.HistoryCallbacks, DailyLimitService.DailyLimitCallBacks,
    FirebaseStorageHelper.FirebaseStorageCallback {


    private lateinit var imgMusic: AppCompatImageView
    private lateinit var txtChapterContent: AppCompatTextView
    internal lateinit var txtChapterTitle: AppCompatTextView
    /**
     * Index passed in the "pos" extra; it is -1 when the extra is missing.
     */
    private var pos = 0
    private lateinit var firebaseStorageHelper: FirebaseStorageHelper
    private lateinit var imgFullScreen: AppCompatImageView
    private lateinit var llTwoOption: LinearLayoutCompat
    /**
     * Path of the last image saved from the camera or gallery. It is mirrored into
     * currentChapterDetails.imagePath, which is what the screen and storage read.
     */
    private var imagePath: String = ""
    private lateinit var imgCopyHeader: AppCompatImageView
    private lateinit var imgDotHeader: AppCompatImageView
    private lateinit var layoutFooter: View
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var imgShareHeader: AppCompatImageView
    private lateinit var btnChapter: AppCompatButton
    protected lateinit var historyService: HistoryService
    protected lateinit var remoteConfigData: AppWiseData
    private lateinit var dailyLimitService: DailyLimitService
    /**
     * Speech state for the play button: 0 before any playback, 2 while speaking and 1 after
     * stopPlay. Both 0 and 1 start speech on the next tap.
     */
    private var playStatus = 0
    /**
     * Chapter shown on this screen, taken from ModuleActivity in loadChapter. Every edit,
     * generation or image change mutates this object and then persists it.
     */
    internal lateinit var currentChapterDetails: ChapterDetails
    /**
     * Copy of ModuleActivity's full chapter list. btnChapter reads the summaries of entries 0 up
     * to the current chapter number minus one.
     */
    protected lateinit var chapterList: MutableList<ChapterDetails>
    /**
     * Read from the "sessionID" extra in init; it is -1 when absent.
     */
    protected var sessionID: Long = 0L
    protected lateinit var chapterService: ChapterService
    protected lateinit var ttsHandler: TTSHandler
    protected var language = ""
    private lateinit var etEdit: AppCompatEditText
    private lateinit var btnEdit: AppCompatImageView
    private lateinit var llAfterGen: LinearLayoutCompat
    internal lateinit var imgMedia: AppCompatImageView
    protected lateinit var imgCloseFullScreen: AppCompatImageView
    private lateinit var imgProIconHeader: AppCompatImageView
    private lateinit var imgProIconFooter: AppCompatImageView
    private lateinit var llParent: LinearLayoutCompat
    private lateinit var llCourse: LinearLayoutCompat
    private lateinit var svResult: ScrollView
    private lateinit var imgFeedBackFooter: AppCompatImageView
    private lateinit var imgPdf: AppCompatImageView
    private lateinit var imgDownload: AppCompatImageView
    private lateinit var imgDelete: AppCompatImageView
    internal lateinit var imgChapter: AppCompatImageView
    protected lateinit var llEditSection: LinearLayoutCompat
    internal lateinit var rlImage: RelativeLayout
    /**
     * Source URL of the last stock image fetched; it is cleared when the image is deleted.
     */
    private var imgLink: String = ""
    private lateinit var btnSave: AppCompatButton
    private lateinit var imgBackHeader: AppCompatImageView
    /**
     * History record the chapter belongs to. It supplies the language for speech and PDF export
     * and the citation count for the References prompt.
     */
    protected lateinit var currentHistoryDetails: HistoryDetails
    /**
     * Set at the end of init. onResume checks it so that it only refreshes state once the views
     * and services exist.
     */
    private var isInit = false
    /**
     * Used instead of the local services whenever the user is signed in.
     */
    internal lateinit var firebaseHelperClass: FirebaseHelperClass
    private lateinit var imgCopyFooter: AppCompatImageView
    private lateinit var imgShareFooter: AppCompatImageView
    private lateinit var imgEdit: AppCompatImageView

    /**
     * Handles the camera request made by checkPermissionAndOpenCamera; every requested permission
     * must be granted before the camera opens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the camera request code is handled here; storage and image permissions come through
        // the activity-result launchers instead.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            var allPermissionsGranted = true
            // An empty grantResults array leaves the flag true, because the loop has nothing to
            // reject.
            for (permission in grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false
                    break
                }
            }

            if (allPermissionsGranted) {
                captureImageWithCamera()
            } else {
                // The decline flag is read before it is set. So the first denial only shows a
                // toast, and a later denial sends the user to this app's settings page, where the
                // permission can be granted by hand.
                if (getSharedPref().isCameraDecline()) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", packageName, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                getSharedPref().isCameraDecline(true)
                Toast.makeText(getActivity(), "Permission denied!", Toast.LENGTH_SHORT).show()

            }
        }
    }

    internal lateinit var mediaDialog: Dialog
    private var capturedImageUri: Uri? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires. ChapterResultCallback receives this activity and the
     * index 0, and gets the result.
     */
    var permissionLauncherImage = registerForActivityResult(ActivityResultContracts.RequestPermission(), ChapterResultCallback(this, 0) as ActivityResultCallback<Boolean>)

    /**
     * Asks for read access to images when the chapter already has an image path. It uses
     * READ_EXTERNAL_STORAGE below API 33 and READ_MEDIA_IMAGES from 33 on. If access is already
     * held, setData runs at once; otherwise the launcher's callback takes over.
     */
    protected fun androidPermissionPopup() {
        if (Build.VERSION.SDK_INT < 33) {
            if (checkPermissionsLessThan13()) {
                setData()
            } else {
                permissionLauncherImage.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            if (checkPermissions13AndGreater()) {
                setData()
            } else {
                permissionLauncherImage.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        }
    }

    /**
     * Receives the gallery picker's result; it is handed to FirebaseStorageHelper in init together
     * with permissionLauncher, and registered with index 2.
     */
    private val imageSelectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChapterResultCallback(this, 2) as ActivityResultCallback<ActivityResult>)

    /**
     * Copies the image behind uri into the shared Pictures folder as image_<current millis>.jpg
     * and returns a filesystem path for it. It returns null when the MediaStore insert gives no
     * row or, below API 29, when copying throws an IOException.
     */
    private fun saveImageToDownloads(uri: Uri): String? {
        val imageFileName = "image_" + System.currentTimeMillis() + ".jpg"
        var savedFilePath: String? = null

        // From API 29 the file goes through MediaStore with RELATIVE_PATH, because direct writes
        // to public directories are restricted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = android.content.ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // IS_PENDING 1 hides the row from other apps until the copy finishes; it is reset
                // to 0 after the streams close.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val externalContentUri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            externalContentUri?.let { insertedUri ->
                contentResolver.openOutputStream(insertedUri)?.use { outputStream: OutputStream ->
                    contentResolver.openInputStream(uri)?.use { inputStream: InputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                // Clearing first makes the update touch only IS_PENDING, instead of rewriting the
                // name, type and path again.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(insertedUri, contentValues, null, null)
                // The DATA column gives the path that BitmapFactory.decodeFile later reads from
                // currentChapterDetails.imagePath.
                savedFilePath = getFilePathFromUri(insertedUri)
            }
        } else {
            // Below API 29 the file is written straight into the public Pictures directory.
            val imageFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName)

            try {
                contentResolver.openInputStream(uri)?.use { inputStream: InputStream ->
                    FileOutputStream(imageFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                savedFilePath = imageFile.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Error saving image", Toast.LENGTH_SHORT).show()
            }
        }

        return savedFilePath
    }

    /**
     * Receives the camera app's result for the intent built in captureImageWithCamera; it is
     * registered with index 3.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChapterResultCallback(this, 3) as ActivityResultCallback<ActivityResult>)


    /**
     * Sends the prompt for one chapter and hands the first returned message to manageResponse. The
     * chapter loader stays open until manageResponse or hitPexelChapterGen closes it. Any HTTP
     * error or transport failure closes it and finishes the activity.
     */
    private fun callFirebaseAPI(prompt: String) {
        CmnUtils.showChapterLoader(
            this, currentChapterDetails.chapterNo.toString(), currentChapterDetails.chapterName.toString()
        )

        // Low top_p and temperature (both 0.2) and n = 1 ask for a single, fairly deterministic
        // completion; the timeout travels inside the request body.
        val request =
            APIRequest(
                top_p = 0.2,
                temperature = 0.2,
                n = 1,
                prompt = prompt,
                app_name = getString(R.string.app_name_for_api),
                version_name = Utils.getAppVersionName(getActivity()),
                version_code = Utils.getAppVersionCode(getActivity()),
                package_name = Utils.getPackageName(getActivity()),
                model = "gpt-4o-mini",
                timeout = 10000L
            )

        // The endpoint host depends on the account_name string resource. Each of the two known
        // names picks its own host, and any other value falls back to a third.
        val baseURL = when {
            getResources().getString(R.string.account_name) == "conquer-apps" -> {
                "https://functions-a.example/"
            }

            getResources().getString(R.string.account_name) == "speed-apps" -> {
                "https://functions-b.example/"
            }

            else -> {
                "https://functions-c.example/"
            }
        }

        val apiService = RestAdapter.getAdapter(
            this, baseURL
        )

        val call = apiService.generateResult(request)

        // enqueue runs the call off the main thread. Retrofit on Android delivers these callbacks
        // on the main thread, so they may update views directly.
        call.enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_content_generation_success", null)
                    val responseBody = response.body()
                    // Takes the first choice only; the next call expects that choice and its
                    // message to be present.
                    val res = responseBody?.choices?.get(0)?.message

                    manageResponse(
                        res!!.content.toString()
                    )
                } else {
                    // Print the error body if the response is unsuccessful
                    response.errorBody()?.let { errorResponse ->
                        val errorBody = errorResponse.string()
                        // The error body is logged and then sent as the "error" parameter of the
                        // failure event.
                        Log.d("<<<>>>", errorBody)

                        val params = mutableMapOf<String, String>()
                        params["error"] = errorBody

                        AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed", params)

                    } ?: run {
                        Log.d("Error Body", "Error body is null")
                    }
                    // Closing the screen after an error leaves the chapter unchanged and
                    // uncounted, because updateDailyCount only runs in manageResponse.
                    CmnUtils.dismissChapterLoader()
                    finish()
                }
            }

            // Covers transport errors such as a lost connection or a timeout. The throwable's
            // message becomes the error parameter; if there is no message, the text "null" is
            // sent.
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                val params = mutableMapOf<String, String>()
                params["error"] = t.message.toString()
                AnalyticsHelper.getInstance().logEvent("event_app_content_generation_failed", params)

                CmnUtils.dismissChapterLoader()
                finish()
                Toast.makeText(this@ChapterActivity, "Something went wrong!", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })
    }

    /**
     * Absolute path of the temp file created for the last camera capture; it is set in
     * createImageFile.
     */
    private var capturedImagePath: String? = null

    /**
     * Prepares a temp file, gives the camera app a content URI to it through FileProvider and
     * launches the capture. onCameraResult later reads capturedImageUri to copy the photo into
     * Pictures.
     */
    private fun captureImageWithCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile = createImageFile() // Defined method to create a file for storing the captured image
        photoFile?.also {
            // The authority is the package name plus ".fileprovider". It must match the
            // FileProvider entry in the manifest, or getUriForFile throws
            // IllegalArgumentException.
            val photoURI: Uri = FileProvider.getUriForFile(
                getActivity(), "${getPackageName()}.fileprovider", it
            )
            // With EXTRA_OUTPUT, the camera writes the full image to photoURI instead of returning
            // a thumbnail in the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            capturedImageUri = photoURI // Save the capturedImageUri for later use
        }
        cameraLauncher.launch(intent) // Launch the camera intent
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private val CAMERA_PERMISSION_CODE = 100
    /**
     * Requests only the permissions not yet granted. When none are missing the camera opens at
     * once; otherwise onRequestPermissionsResult opens it once all are granted.
     */
    private fun checkPermissionAndOpenCamera() {
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Example: on API 33 with CAMERA granted but READ_MEDIA_IMAGES not, only READ_MEDIA_IMAGES
        // is requested.
        val missingPermissions = requiredPermissions.filter {
            checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }

        if (missingPermissions.isNotEmpty()) {
            requestPermissions(missingPermissions.toTypedArray(), CAMERA_PERMISSION_CODE)
        } else {
            captureImageWithCamera()
        }
    }

    /**
     * Creates a uniquely named empty JPEG in the app's own external Pictures folder, such as
     * JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg, and records its path.
     */
    private fun createImageFile(): File? {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            capturedImagePath = absolutePath // Set the path variable for future use
        }
    }

    /**
     * Looks up the legacy DATA column for a MediaStore row. It returns null when the query gives
     * no cursor or no rows, and throws if the column is absent.
     */
    private fun getFilePathFromUri(contentUri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri, projection, null, null, null)
        // use closes the cursor on every path, including when an exception is thrown.
        return cursor?.use {
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            if (it.moveToFirst()) {
                it.getString(columnIndex)
            } else {
                null
            }
        }
    }

    /**
     * Builds a fresh dialog that cannot be cancelled each time and stores it in mediaDialog. The
     * image callbacks dismiss it once an image is set, so they expect this method to have run
     * first.
     */
    fun showMediaDialog() {
        mediaDialog = Dialog(getActivity())
        val inflater = LayoutInflater.from(getActivity())
        val dialogView = inflater.inflate(R.layout.dialog_media, null)
        mediaDialog.setContentView(dialogView)

        mediaDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mediaDialog.setCancelable(false)

        val rvMedia = dialogView.findViewById<RecyclerView>(R.id.rvMedia)
        // The name list and the drawable list are parallel: index 0 is the camera, 1 the gallery
        // and 2 the stock-image search, matching the positions handled in onClick below.
        val txtName = mutableListOf("Camera", "Gallery", "AI")
        // This local list shadows the imgMedia view field inside this method.
        val imgMedia = mutableListOf(
            R.drawable.ic_camera, R.drawable.ic_gallery, R.drawable.ic_ai
        )


        val mediaAdapter = MediaAdapter(txtName, imgMedia, object : RecyclerViewClickListener {
            override fun onClick(pos: Int) {
                // Any position other than 0 or 1 falls through to the stock-image search.
                when (pos) {
                    0 -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_chapter_camera_upload", null)

                        checkPermissionAndOpenCamera()
                    }

                    1 -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_chapter_gallery_upload", null)

                        firebaseStorageHelper.selectImageFile()
                    }

                    else -> {
                        AnalyticsHelper.getInstance().logEvent("event_app_chapter_ai_upload", null)

                        hitPexel()
                    }
                }
            }
        })

        rvMedia.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        rvMedia.adapter = mediaAdapter
        val imgBackBtn = dialogView.findViewById<AppCompatImageView>(R.id.imgBackBtn)
        // Because setCancelable(false) is set, this button is the way to close the dialog without
        // picking an image.
        imgBackBtn.setOnClickListener { mediaDialog.dismiss() }
        mediaDialog.show()
    }

    /**
     * Searches the stock-photo API with the chapter title, downloads the first hit's landscape
     * image into Pictures and attaches it to the chapter. The Pexels loader closes in each of the
     * four outcomes below.
     */
    protected open fun hitPexel() {
        CmnUtils.showPexelsLoader(getActivity())
        val pexelsService = RestAdapter.getAdapter(
            this, "https://api.pexels.com/"
        )

        // The API key comes from the remote config loaded in init, so remoteConfigData must be set
        // first.
        val pexelApi = remoteConfigData.pexels_key

        val call = pexelsService.searchPhotos(pexelApi, txtChapterTitle.text.toString(), 1)

        call.enqueue(object : Callback<PexelsResponse> {
            override fun onResponse(call: Call<PexelsResponse>, response: Response<PexelsResponse>) {
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_success", null)
                    val res = response.body()!!
                    // Only the first photo is used; an empty list shows a toast and leaves the
                    // chapter unchanged.
                    if (res.photos.isNotEmpty()) {
                        imgLink = res.photos[0].src.landscape
                        // The download runs on an IO coroutine, and the callback comes back on the
                        // main thread. A null path closes the loader but keeps the dialog open
                        // without a message.
                        downloadImageAndSave(imgLink) { savedPath ->
                            CmnUtils.dismissPexelsLoader()
                            if (savedPath != null) {
                                currentChapterDetails.imagePath = savedPath
                                // Chapters of signed-in users live in Firebase; those of other
                                // users live in the local database through ChapterService. The
                                // same split appears in every save below.
                                if (getSharedPref().isUserSignIn()) {
                                    firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
                                } else {
                                    updateChapterDetails(currentChapterDetails)
                                }
                                imgChapter.setImageBitmap(BitmapFactory.decodeFile(savedPath))
                                imgChapter.visibility = View.VISIBLE
                                rlImage.visibility = View.VISIBLE
                                imgMedia.visibility = View.GONE
                                mediaDialog.dismiss()
                            }
                        }
                    } else {
                        CmnUtils.dismissPexelsLoader()
                        Toast.makeText(getActivity(), "Images not found, Please try again", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    CmnUtils.dismissPexelsLoader()
                    // Print the error body if the response is unsuccessful
                    response.errorBody()?.let { errorResponse ->
                        val errorBody = errorResponse.string()

                        val params = mutableMapOf<String, String>()
                        params["error"] = errorBody
                        AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", params)

                        Log.d("<<<>>>", errorBody)
                    } ?: run {
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PexelsResponse>, t: Throwable) {
                val params = mutableMapOf<String, String>()
                params["error"] = t.message.toString()
                AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", params)

                CmnUtils.dismissPexelsLoader()
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })
    }


    /**
     * Does the same search and download as hitPexel, but runs right after a chapter is generated.
     * It uses the chapter loader shown by callFirebaseAPI instead of the Pexels loader, and there
     * is no media dialog to close.
     */
    protected open fun hitPexelChapterGen() {
        val pexelsService = RestAdapter.getAdapter(
            this, "https://api.pexels.com/"
        )

        val pexelApi = remoteConfigData.pexels_key

        val call = pexelsService.searchPhotos(pexelApi, txtChapterTitle.text.toString(), 1)

        call.enqueue(object : Callback<PexelsResponse> {
            override fun onResponse(call: Call<PexelsResponse>, response: Response<PexelsResponse>) {
                if (response.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_success", null)
                    val res = response.body()!!
                    if (res.photos.isNotEmpty()) {
                        imgLink = res.photos[0].src.landscape
                        downloadImageAndSave(imgLink) { savedPath ->
                            if (savedPath != null) {
                                currentChapterDetails.imagePath = savedPath
                                if (getSharedPref().isUserSignIn()) {
                                    firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
                                } else {
                                    updateChapterDetails(currentChapterDetails)
                                }
                                imgChapter.setImageBitmap(BitmapFactory.decodeFile(savedPath))
                                imgChapter.visibility = View.VISIBLE
                                rlImage.visibility = View.VISIBLE
                                imgMedia.visibility = View.GONE
                            }
                        }
                        // The chapter loader closes as soon as the download has started; the image
                        // appears later, when the download callback runs.
                        CmnUtils.dismissChapterLoader()
                    } else {
                        CmnUtils.dismissChapterLoader()
                    }
                } else {
                    CmnUtils.dismissChapterLoader()
                    // Print the error body if the response is unsuccessful
                    response.errorBody()?.let { errorResponse ->
                        val errorBody = errorResponse.string()

                        val params = mutableMapOf<String, String>()
                        params["error"] = errorBody
                        AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", params)

                        Log.d("<<<>>>", errorBody)
                    } ?: run {
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PexelsResponse>, t: Throwable) {
                val params = mutableMapOf<String, String>()
                params["error"] = t.message.toString()
                AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", params)

                CmnUtils.dismissChapterLoader()
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })
    }

    /**
     * Binds every view, wires each of them to onClick, creates the helpers and services, then
     * loads the chapter. The views must be bound before premiumHandle and loadChapter touch them.
     */
    private fun init() {
        imgCloseFullScreen = findViewById(R.id.imgCloseFullScreen)
        llParent = findViewById(R.id.llParent)
        imgFullScreen = findViewById(R.id.imgFullScreen)
        llCourse = findViewById(R.id.llCourse)
        llAfterGen = findViewById(R.id.llAfterGen)
        svResult = findViewById(R.id.svResult)
        llEditSection = findViewById(R.id.llEditSection)
        imgProIconFooter = findViewById(R.id.imgProIconFooter)
        imgDownload = findViewById(R.id.imgDownload)
        imgDelete = findViewById(R.id.imgDelete)
        rlImage = findViewById(R.id.rlImage)
        imgChapter = findViewById(R.id.imgChapter)
        imgMusic = findViewById(R.id.imgMusic)
        imgProIconHeader = findViewById(R.id.imgProIconHeader)
        imgCopyHeader = findViewById(R.id.imgCopyHeader)
        imgShareHeader = findViewById(R.id.imgShareHeader)
        imgDotHeader = findViewById(R.id.imgDotHeader)
        imgMedia = findViewById(R.id.imgMedia)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        txtHeader = findViewById(R.id.txtHeader)
        imgEdit = findViewById(R.id.imgEdit)
        layoutFooter = findViewById(R.id.layoutFooter)
        btnChapter = findViewById(R.id.btnChapter)
        btnEdit = findViewById(R.id.btnEdit)
        txtChapterTitle = findViewById(R.id.txtChapterTitle)
        txtChapterContent = findViewById(R.id.txtChapterContent)
        llTwoOption = findViewById(R.id.llTwoOption)
        etEdit = findViewById(R.id.etEdit)
        btnSave = findViewById(R.id.btnSave)
        imgFeedBackFooter = findViewById(R.id.imgFeedBackFooter)
        imgShareFooter = findViewById(R.id.imgShareFooter)
        imgCopyFooter = findViewById(R.id.imgCopyFooter)
        imgPdf = findViewById(R.id.imgPdf)
        // Index from the "pos" extra; it is -1 when absent.
        pos = intent.getIntExtra("pos", -1)
        imgCloseFullScreen.setOnClickListener(this)
        imgFullScreen.setOnClickListener(this)
        llCourse.setOnClickListener(this)
        imgProIconFooter.setOnClickListener(this)
        imgDelete.setOnClickListener(this)
        imgMusic.setOnClickListener(this)
        imgShareFooter.setOnClickListener(this)
        imgPdf.setOnClickListener(this)
        imgCopyFooter.setOnClickListener(this)
        imgFeedBackFooter.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        imgProIconHeader.setOnClickListener(this)
        imgCopyHeader.setOnClickListener(this)
        imgShareHeader.setOnClickListener(this)
        imgDotHeader.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        btnChapter.setOnClickListener(this)
        layoutFooter.setOnClickListener(this)
        imgEdit.setOnClickListener(this)
        imgMedia.setOnClickListener(this)
        imgDownload.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        txtHeader.text = getString(R.string.chapters)

        imgMedia.visibility = View.VISIBLE
        imgDownload.visibility = View.VISIBLE
        imgCopyFooter.visibility = View.VISIBLE
        imgShareFooter.visibility = View.VISIBLE
        imgPdf.visibility = View.VISIBLE
        // imgEdit starts hidden, so editing normally goes through btnEdit, which checks the plan.
        imgEdit.visibility = View.GONE
        // permissionLauncher is declared near the end of the class. Like every property
        // initializer, it runs during construction, so it is ready here.
        firebaseStorageHelper = FirebaseStorageHelper(getActivity(), imageSelectLauncher, permissionLauncher)

        // Remote config is read from SharedPref and narrowed to this app's entry. The !! makes
        // init throw if no entry is found, so hitPexel can rely on remoteConfigData.
        remoteConfigData = CmnUtils.getRemoteConfigByApp(
            getActivity(), CmnUtils.readRemoteConfig(
                SharedPref(
                    getActivity()
                ), PlanResponse::class.java
            ) as PlanResponse
        )!!

        // Each service receives lifecycleScope and this activity as its callback receiver.
        chapterService = ChapterService(getActivity(), lifecycleScope, this)
        historyService = HistoryService(getActivity(), lifecycleScope, this)
        dailyLimitService = DailyLimitService(getActivity(), lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(getActivity(), lifecycleScope)
        // Fetches the stored limit for the ID "free-001". The answer arrives in getDailyLimit,
        // which copies it into SharedPref.
        dailyLimitService.getDailyLimitByID("free-001")


        sessionID = intent.getLongExtra("sessionID", -1L)

        premiumHandle()
        loadChapter()

        isInit = true

    }

    /**
     * Takes the chapter, the chapter list and the history record from ModuleActivity.
     */
    protected open fun loadChapter() {
        // ModuleActivity must have set these static fields before starting this screen. The list
        // is copied, but the ChapterDetails objects inside it are the same instances
        // ModuleActivity holds.
        currentChapterDetails = ModuleActivity.currentChapterDetails
        chapterList = ModuleActivity.allChapterList.toMutableList()

        currentHistoryDetails = ModuleActivity.currentHistoryDetails
        language = currentHistoryDetails.language
        // stopPlay in onPause and onDestroy uses this handler, which speaks in the history's
        // language.
        ttsHandler = TTSHandler(getActivity(), language)

        // Reading a stored image file needs media permission. So a chapter with an image path goes
        // through androidPermissionPopup, which ends in setData; a chapter without one goes
        // straight to setData.
        if (!currentChapterDetails.imagePath.isNullOrEmpty()) {
            androidPermissionPopup()
        } else {
            setData()
        }
    }

    /**
     * Single dispatcher for every view registered in init; each branch logs an analytics event and
     * then acts.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgCloseFullScreen -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_close_full_screen_pressed", null)

                onCloseFullScreenCLick()
            }

            R.id.imgProIconHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_pro_header_pressed", null)

                Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "advance")
            }

            R.id.imgDotHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_dot_header_pressed", null)

                openDotMenu(
                    imgDotHeader, txtChapterContent.text.toString(), currentHistoryDetails.language, currentChapterDetails.imagePath!!, false
                )
            }

            R.id.imgMedia -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_media_pressed", null)

                showMediaDialog()
            }

            R.id.llCourse -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_module_pressed", null)

                finish()
            }

            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_back_pressed", null)

                onBackPressed()
            }

            // The header title behaves like the back button, including leaving full screen or edit
            // mode first.
            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_back_pressed", null)

                onBackPressed()
            }

            R.id.imgDownload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_download_pressed", null)

                // The chosen label decides the export. The exact text "Download this Chapter"
                // saves only this chapter with its image; any other label saves every chapter in
                // chapterList with an empty image path.
                val bottomSheet = BtmSheetChapter(object : BtmSheetChapter.OnItemSelectedListener {
                    override fun onItemSelected(item: String) {
                        if (item == "Download this Chapter") {
                            AnalyticsHelper.getInstance().logEvent("event_app_chapter_download_this", null)

                            createTextToPdf("savePdf", txtChapterContent.text.toString(), currentHistoryDetails.language, currentChapterDetails.imagePath!!)
                        } else {
                            AnalyticsHelper.getInstance().logEvent("event_app_chapter_download_all", null)

                            createTextToPdf(chapterList, "savePdf", currentHistoryDetails.language, "")
                        }
                    }
                })
                bottomSheet.show(supportFragmentManager, "BtmSheetChapter")
            }

            R.id.imgDelete -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_delete_pressed", null)

                // Only the stored path and link are cleared and persisted; the image container
                // hides and the add-media button returns.
                currentChapterDetails.imagePath = ""
                imgLink = ""
                if(getSharedPref().isUserSignIn()){
                    firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
                }else{
                    updateChapterDetails(currentChapterDetails)
                }
                rlImage.visibility = View.GONE
                imgMedia.visibility = View.VISIBLE
            }

            R.id.imgPdf -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_create_pdf_pressed", null)

                createTextToPdf("savePdf", txtChapterContent.text.toString(), currentHistoryDetails.language, currentChapterDetails.chapterImageLink!!)
            }

            R.id.imgCopyHeader -> {
                Utils.copyText(activity = getActivity(), textToCopy = txtChapterContent.text.toString(), eventName = "event_app_chapter_copy_header_pressed")
            }

            R.id.imgCopyFooter -> {
                Utils.copyText(activity = getActivity(), textToCopy = txtChapterContent.text.toString(), eventName = "event_app_chapter_copy_footer_pressed")
            }

            R.id.imgFeedBackFooter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_feedback_footer_pressed", null)

                // Feedback needs sign-in; without it, the sign-in dialog opens with a
                // ChapterActivityOnClickCallback.
                if(getSharedPref().isUserSignIn()) {
                    showReportBottomSheet()
                }else{
                    showSignInDialog(ChapterActivityOnClickCallback())
                }
            }

            R.id.imgShareHeader -> {
                Utils.shareText(activity = getActivity(), textToShare = txtChapterContent.text.toString(), eventName = "event_app_chapter_share_header_pressed")
            }

            R.id.imgShareFooter -> {
                Utils.shareText(activity = getActivity(), textToShare = txtChapterContent.text.toString(), eventName = "event_app_chapter_share_footer_pressed")
            }

            R.id.imgMusic -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_music_pressed", null)

                // State 2 means speaking, so a tap stops playback. States 0 and 1 both start
                // speaking the content with # and * removed, so markdown symbols are not read
                // aloud.
                when (playStatus) {
                    0 -> {
                        playStatus = 2
                        ttsHandler.speakText(txtChapterContent.text.toString().replace("#", "").replace("*", ""), language)
                        imgMusic.setImageResource(R.drawable.ic_pause)

                    }

                    1 -> {
                        playStatus = 2
                        ttsHandler.speakText(txtChapterContent.text.toString().replace("#", "").replace("*", ""), language)
                        imgMusic.setImageResource(R.drawable.ic_pause)

                    }

                    2 -> {
                        stopPlay()

                    }


                }

            }

            // Full screen darkens the page and hides the header actions and the bottom bar; the
            // image container stays only if an image path exists. onCloseFullScreenCLick reverses
            // each change.
            R.id.imgFullScreen -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_fullscreen_pressed", null)

                txtChapterTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.full_screen_text))
                txtChapterContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.full_screen_text))
                llParent.setBackgroundColor(Color.BLACK)
                imgCloseFullScreen.visibility = View.VISIBLE
                imgDotHeader.visibility = View.GONE
                imgCopyHeader.visibility = View.GONE
                imgShareHeader.visibility = View.GONE
                llCourse.visibility = View.GONE
                imgFullScreen.visibility = View.GONE
                llAfterGen.visibility = View.GONE
                imgCloseFullScreen.visibility = View.VISIBLE

                if (!currentChapterDetails.imagePath.isNullOrEmpty()) {
                    rlImage.visibility = View.VISIBLE
                } else {
                    rlImage.visibility = View.GONE
                }

            }

            R.id.btnEdit -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_edit_click", null)

                // Editing is allowed only when the stored product ID contains "advance"; other
                // users are sent to the subscription screen.
                if (getSharedPref().productID().contains("advance")) {

                    imgDotHeader.visibility = View.GONE
                    imgCopyHeader.visibility = View.GONE
                    imgShareHeader.visibility = View.GONE
                    llCourse.visibility = View.GONE
                    imgFullScreen.visibility = View.GONE
                    btnEdit.visibility = View.GONE
                    svResult.visibility = View.GONE
                    llEditSection.visibility = View.VISIBLE

                    etEdit.visibility = View.VISIBLE
                    // The editor starts from the displayed text; nothing is stored until btnSave
                    // is pressed.
                    etEdit.setText(txtChapterContent.text.toString())
                    llAfterGen.visibility = View.GONE
                } else {

                    Toast.makeText(getActivity(), getString(R.string.buy_advance_toast), Toast.LENGTH_LONG).show()

                    Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "advance")
                }
            }

            R.id.imgEdit -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_edit_click", null)

                imgFullScreen.visibility = View.GONE
                svResult.visibility = View.GONE
                llEditSection.visibility = View.VISIBLE

                etEdit.visibility = View.VISIBLE
                etEdit.setText(txtChapterContent.text.toString())
                llAfterGen.visibility = View.GONE
            }

            R.id.btnSave -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_edit_sve_btn_pressed", null)

                // Blank input, including whitespace only, is rejected, and edit mode stays open.
                if (etEdit.text.toString().isBlank()) {
                    Toast.makeText(getActivity(), "Please enter some text", Toast.LENGTH_SHORT).show()
                } else {
                    closeKeyboard(getActivity(), etEdit)
                    // Flags the history list to reload, since this chapter's text is about to
                    // change.
                    HistoryFrag.setHistoryChanged(true)
                    imgFullScreen.visibility = View.VISIBLE
                    llEditSection.visibility = View.GONE
                    svResult.visibility = View.VISIBLE
                    llAfterGen.visibility = View.VISIBLE
                    btnEdit.visibility = View.VISIBLE
                    imgDotHeader.visibility = View.VISIBLE
                    imgCopyHeader.visibility = View.VISIBLE
                    imgShareHeader.visibility = View.VISIBLE
                    llCourse.visibility = View.VISIBLE
                    txtChapterContent.text = etEdit.text.toString()

                    // The footer and the two-option row are never shown together; the choice
                    // depends on whether chapterOutline is non-empty. The same rule appears in
                    // setData, onBackPressed and manageResponse.
                    if (currentChapterDetails.chapterOutline!!.isNotEmpty()) {
                        layoutFooter.visibility = View.VISIBLE
                        llTwoOption.visibility = View.GONE
                    } else {
                        layoutFooter.visibility = View.GONE
                        llTwoOption.visibility = View.VISIBLE
                    }

                    // Only chapterResult takes the edited text; chapterOutline keeps its previous
                    // value.
                    currentChapterDetails.chapterResult =
                        txtChapterContent.text.toString()

                    if(getSharedPref().isUserSignIn()){
                        firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
                    }else{
                        updateChapterDetails(currentChapterDetails)
                    }


                }

            }


            // Builds a prompt from the chapter heading, the summaries of all earlier chapters and
            // this chapter's own entry. It then checks the daily quota and the plan, and
            // generates.
            R.id.btnChapter -> {
                AnalyticsHelper.getInstance().logEvent("event_app_chapter_btn_generate_pressed", null)

                var promptText = """
    Chapter ${currentChapterDetails.chapterNo}
    ${currentChapterDetails.chapterName}
    
""".trimIndent()

                // For chapterNo = 3, the loop appends "Previous chapter Summary 1" with
                // chapterList[0].chapterSummary, then "Previous chapter Summary 2" with
                // chapterList[1]'s, then "Outline" with chapterList[2]'s. So chapterList must hold
                // at least chapterNo entries in chapter order, and chapterNo must parse as an
                // integer.
                for (i in 0 until currentChapterDetails.chapterNo!!.toInt()) {
                    promptText += if (i == (currentChapterDetails.chapterNo!!.toInt() - 1)) {
                        "\n\nOutline :\n\n"
                    } else {
                        "\n\nPrevious chapter Summary " + (i + 1) + " :\n\n"
                    }

                    promptText += chapterList[i].chapterSummary
                }

                // chapterPrompt wraps the text in the writing instructions; subclasses may
                // override it.
                var completePrompt = chapterPrompt(promptText)

                // A chapter named exactly "References" skips chapterPrompt and asks for a bare
                // reference list. With noOfCitation = 10, it asks for at least 15 citations.
                if (currentChapterDetails.chapterName == "References") {
                    completePrompt = promptText + " \n\n\n\n" + "List minimum " + (currentHistoryDetails.noOfCitation + 5) + " citations compile a ‘References’ section in APA format." +
                            "Do not include any extra explanation or introductory text — only return the formatted references list."
                }

                // Quota check: with a limit of 5 and 5 used, 5 - 5 = 0 blocks generation. Free
                // users are sent to the subscription screen; premium users only see a toast.
                if (getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount() <= 0) {
                    AnalyticsHelper.getInstance().logEvent("event_app_count_exhaust", null)

                    if (!getSharedPref().isPremium()) {
                        Toast.makeText(getActivity(), getString(R.string.buy_advance_toast), Toast.LENGTH_SHORT).show()
                        Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "advance")

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.count_expire_pro_toast), Toast.LENGTH_SHORT).show()
                    }

                } else {
                    // Even with quota left, generation needs a product ID containing "advance".
                    if (getSharedPref().productID().contains("advance")) {
                        callFirebaseAPI(completePrompt)
                    } else {

                        Toast.makeText(getActivity(), getString(R.string.buy_advance_toast), Toast.LENGTH_LONG).show()

                        Utils.startActivityWithIntent(getActivity(), SubscriptionActivity::class.java, "advance")
                    }
                }

            }
        }
    }

    /**
     * The generation request for one chapter; promptText holds the chapter heading, the earlier
     * chapter summaries and the outline.
     */
    protected open fun chapterPrompt(promptText: String): String =
        "Generate a full academic chapter based on the following key points:\n" +
                    promptText +
                    "\n\u00a0\n\n- Ensure the chapter is approximately 2000 to 3000 words long.\n\n- Maintain a formal academic tone, consistent writing style, and logical flow of ideas throughout.\n\n- Include proper formatting, such as:" +
                            "\n\u00a0 - A clear chapter title" +
                            "\n\u00a0 - Numbered subheadings and sections (e.g., 1.0, 1.1, 1.2...)" +
                            "\n\u00a0 - Use paragraph transitions for coherence\n\n- The chapter should read as a standalone academic work while staying aligned with the outline and broader theme. Don't add any citations in chapter"

    /**
     * setContentView must come before init, because init's findViewById calls need the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter)
        AnalyticsHelper.getInstance().logEvent("event_app_chapter_shown", null)

        init()
    }

    override fun onDestroy() {
        // Stops speech so it does not continue after the screen is gone.
        stopPlay()
        super.onDestroy()
    }

    override fun onPause() {
        // Leaving the screen stops speech and resets the play icon; playback does not resume on
        // return.
        stopPlay()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the pro icons and the daily limit on return, for example after a purchase on
        // the subscription screen; this is skipped until init has run.
        if (isInit) {
            premiumHandle()
            dailyLimitService.getDailyLimitByID("free-001")
        }
    }

    /**
     * Fills the title, content and image from currentChapterDetails and picks the bottom controls.
     * It is called from loadChapter directly or after the image permission request.
     */
    protected fun setData() {
        llAfterGen.visibility = View.VISIBLE
        txtChapterTitle.text = currentChapterDetails.chapterName
        txtChapterContent.text = currentChapterDetails.chapterResult
        if (!currentChapterDetails.imagePath.isNullOrEmpty()) {
            imgMedia.visibility = View.GONE
            imgChapter.visibility = View.VISIBLE
            rlImage.visibility = View.VISIBLE
            // decodeFile returns null when the file is missing or cannot be read, which leaves the
            // image view empty.
            val myBitmap = BitmapFactory.decodeFile(currentChapterDetails.imagePath)
            imgChapter.setImageBitmap(myBitmap)
        } else {
            rlImage.visibility = View.GONE
            imgMedia.visibility = View.VISIBLE
        }

        // For one specific app name, the add-media button is hidden regardless of the choice
        // above.
        if (getString(R.string.app_name) == "AI Academic") {
            imgMedia.visibility = View.GONE
        }

        // Shows the footer when the chapter has an outline and the two-option row when it does
        // not, the same choice made after saving an edit and after generating.
        if (currentChapterDetails.chapterOutline!!.isNotEmpty()) {
            layoutFooter.visibility = View.VISIBLE
            llTwoOption.visibility = View.GONE
        } else {
            layoutFooter.visibility = View.GONE
            llTwoOption.visibility = View.VISIBLE
        }
    }

    /**
     * The pro upsell icons show unless the stored product ID contains "advance"; the same check
     * gates editing and generation.
     */
    private fun premiumHandle() {
        if (getSharedPref().productID().contains("advance")) {
            imgProIconHeader.visibility = View.GONE
            imgProIconFooter.visibility = View.GONE
        } else {
            imgProIconHeader.visibility = View.VISIBLE
            imgProIconFooter.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the normal colors, background and controls that the full-screen branch of onClick
     * hid.
     */
    private fun onCloseFullScreenCLick() {
        txtChapterContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_text_color))
        txtChapterTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_text_color))
        llParent.setBackgroundResource(R.drawable.bg_dashboard)
        imgCloseFullScreen.visibility = View.GONE
        imgDotHeader.visibility = View.VISIBLE
        imgCopyHeader.visibility = View.VISIBLE
        imgShareHeader.visibility = View.VISIBLE
        llAfterGen.visibility = View.VISIBLE
        imgFullScreen.visibility = View.VISIBLE
        llCourse.visibility = View.VISIBLE
        imgCloseFullScreen.visibility = View.GONE
        if (!currentChapterDetails.imagePath.isNullOrEmpty()) {
            rlImage.visibility = View.VISIBLE
        } else {
            rlImage.visibility = View.GONE
        }
    }

    /**
     * Resets playStatus to 1 so the next tap on imgMusic starts speech again.
     */
    protected fun stopPlay() {
        playStatus = 1
        ttsHandler.stopSpeech()
        imgMusic.setImageResource(R.drawable.ic_play)
    }

    override fun onChapterFetchSuccess(listChapter: List<ChapterDetails>) {
    }

    /**
     * Back first leaves full screen, then leaves edit mode without saving, and only then closes
     * the screen.
     */
    override fun onBackPressed() {
        if (imgCloseFullScreen.visibility == View.VISIBLE) {
            onCloseFullScreenCLick()
        } else {
            // Leaving edit mode discards etEdit's text; txtChapterContent and the stored chapter
            // keep their previous values.
            if (llEditSection.visibility == View.VISIBLE) {
                llEditSection.visibility = View.GONE
                svResult.visibility = View.VISIBLE
                llAfterGen.visibility = View.VISIBLE
                txtChapterContent.visibility = View.VISIBLE
                btnEdit.visibility = View.VISIBLE
                imgFullScreen.visibility = View.VISIBLE
                imgDotHeader.visibility = View.VISIBLE
                imgCopyHeader.visibility = View.VISIBLE
                imgShareHeader.visibility = View.VISIBLE
                llCourse.visibility = View.VISIBLE
                if (currentChapterDetails.chapterOutline!!.isNotEmpty()) {
                    layoutFooter.visibility = View.VISIBLE
                    llTwoOption.visibility = View.GONE
                } else {
                    layoutFooter.visibility = View.GONE
                    llTwoOption.visibility = View.VISIBLE
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Hides the soft keyboard using the edit field's window token; it is called before leaving
     * edit mode on save.
     */
    fun closeKeyboard(context: Context, editText: EditText) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Downloads url on an IO coroutine into the shared Pictures collection and calls onComplete on
     * the main thread with the saved path. It passes null when the MediaStore insert gives no row,
     * the path lookup finds nothing, or an IOException occurs.
     */
    fun downloadImageAndSave(url: String, onComplete: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val imageFileName = "image_" + System.currentTimeMillis() + ".jpg"
            var filePath: String? = null

            try {
                // Uses the same storage split as saveImageToDownloads: MediaStore with IS_PENDING
                // from API 29, and a direct file below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }

                    val externalContentUri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                    externalContentUri?.let { uri ->
                        contentResolver.openOutputStream(uri)?.use { outputStream ->
                            URL(url).openStream().use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        contentValues.clear()
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                        contentResolver.update(uri, contentValues, null, null)

                        filePath = getFilePathFromUri(uri)
                    }
                } else {
                    val imageFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName)
                    URL(url).openStream().use { inputStream ->
                        FileOutputStream(imageFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    filePath = imageFile.absolutePath
                }
            } catch (e: IOException) {
                e.printStackTrace()
                filePath = null
            }

            // Switching to Main lets callers update views inside onComplete.
            withContext(Dispatchers.Main) {
                onComplete(filePath)
            }
        }
    }

    /**
     * Local-database save of the history record, used when the user is not signed in.
     */
    private fun updateHistoryDetails(currentHistoryDetails: HistoryDetails) {
        historyService.updateIntoHistoryTable(currentHistoryDetails)
    }

    /**
     * Counts one generation. For a limit of 5 with 4 used, used becomes 5, available becomes 5 - 5
     * = 0 and the limit is marked used. The four values are then written to the daily-limit store
     * under "free-001".
     */
    private fun updateDailyCount() {
        getSharedPref().dailyUsedCount(getSharedPref().dailyUsedCount() + 1)
        getSharedPref().dailyAvailableCount(getSharedPref().dailyCountLimit() - getSharedPref().dailyUsedCount())

        if (getSharedPref().dailyAvailableCount() > 0) {
            getSharedPref().isDailyLimitUsed(false)
        } else {
            getSharedPref().isDailyLimitUsed(true)
        }

        dailyLimitService.updateDailyLimit(
            getSharedPref().dailyCountLimit(), getSharedPref().dailyUsedCount(), getSharedPref().dailyAvailableCount(), getSharedPref().isDailyLimitUsed(), "free-001"
        )
    }

    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {

    }

    /**
     * Mirrors the stored limit into SharedPref, which the quota check in onClick reads; a null
     * result leaves SharedPref as it was.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {
        if (dailyLimit != null) {
            getSharedPref().isDailyLimitUsed(dailyLimit.isDailyLimitUsed)
            getSharedPref().dailyCountLimit(dailyLimit.dailyCountLimit)
            getSharedPref().dailyUsedCount(dailyLimit.dailyUsedCount)
            getSharedPref().dailyAvailableCount(dailyLimit.dailyAvailableCount)
        }
    }

    /**
     * Local-database save used when the user is not signed in; it is internal so the companion
     * handlers can call it.
     */
    internal fun updateChapterDetails(currentChapterDetails: ChapterDetails) {
        chapterService.updateChapter(currentChapterDetails)
    }

    /**
     * Cleans the generated text and stores it as both result and outline, then persists the
     * chapter and history and counts the generation. Finally it either closes the loader or
     * fetches an image.
     */
    private fun manageResponse(res: String) {
        var res = res
        // Removing "# " before "#" lets headings lose their trailing space as well; for example,
        // "# Intro **key**" becomes "Intro key".
        res = res.replace("# ", "")
        res = res.replace("#", "")
        res = res.replace("*", "")

        currentChapterDetails.chapterResult = res
        // Because the outline is set to the same text, a non-empty response shows the footer
        // below.
        currentChapterDetails.chapterOutline = res

        txtChapterContent.text = res

        // Marks the history entry as a chapter generation before it is saved.
        currentHistoryDetails.genType = "gen_chapter"

        if(getSharedPref().isUserSignIn()){
            firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
            firebaseHelperClass.updateHistoryInFirebase(currentHistoryDetails)
        }else{
            updateChapterDetails(currentChapterDetails)
            updateHistoryDetails(currentHistoryDetails)
        }

        if (currentChapterDetails.chapterOutline!!.isNotEmpty()) {
            layoutFooter.visibility = View.VISIBLE
            llTwoOption.visibility = View.GONE
        } else {
            layoutFooter.visibility = View.GONE
            llTwoOption.visibility = View.VISIBLE
        }
        HistoryFrag.setHistoryChanged(true)
        // The quota is charged only here, after a successful response.
        updateDailyCount()

        // For one specific app name, no image is fetched and the loader closes now; otherwise
        // hitPexelChapterGen closes it.
        if (getString(R.string.app_name) == "AI Academic") {
            CmnUtils.dismissChapterLoader()
        } else {
            hitPexelChapterGen()

        }
    }

    override fun onUploadSuccess(downloadUrl: String, metadata: StorageMetadata) {

    }

    override fun onUploadFailure(exception: Exception) {

    }

    /**
     * Permission launcher handed to FirebaseStorageHelper in init; it is registered with index 1.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ChapterResultCallback(this, 1) as ActivityResultCallback<Boolean>)

    /**
     * Result handlers called through ChapterResultCallback. Each one uses with(owner), so it can
     * reach the activity's private members as if it ran inside the activity.
     */
    companion object {
        /**
         * Storage permission result, registered through ChapterResultCallback.
         */
        @JvmStatic
        fun onStoragePermissionResult(owner: ChapterActivity, isGranted: Boolean): Unit = with(owner) {
            // If granted, the gallery pick goes ahead through FirebaseStorageHelper. If denied,
            // the same two-step rule as the camera applies: a toast first, then the settings page
            // on a later denial.
            if (isGranted) {
                firebaseStorageHelper.selectImageFile()
            } else {
                if(getSharedPref().isStorageDecline()) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", packageName, null))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                getSharedPref().isStorageDecline(true)
                Toast.makeText(getActivity(), "Permission denied!", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Camera result, registered through ChapterResultCallback.
         */
        @JvmStatic
        fun onCameraResult(owner: ChapterActivity, result: ActivityResult): Unit = with(owner) {
            // A cancelled capture changes nothing and leaves the media dialog open.
            if (result.resultCode == Activity.RESULT_OK) {
                // capturedImageUri was set in captureImageWithCamera. The photo is copied from the
                // app's own folder into shared Pictures; a null path shows a toast and returns
                // early from the with block.
                val savedImagePath = saveImageToDownloads(capturedImageUri!!) ?: run {
                    Toast.makeText(getActivity(), "Error saving image", Toast.LENGTH_SHORT).show()
                    return@with
                }
                imagePath = savedImagePath
                currentChapterDetails.imagePath = imagePath
                if(getSharedPref().isUserSignIn()){
                    firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
                }else{
                    updateChapterDetails(currentChapterDetails)
                }
                val bitmap = BitmapFactory.decodeFile(currentChapterDetails.imagePath)
                imgChapter.setImageBitmap(bitmap)
                imgChapter.visibility = View.VISIBLE
                rlImage.visibility = View.VISIBLE
                imgMedia.visibility = View.GONE
                // Closing the dialog ends the image flow started in showMediaDialog.
                mediaDialog.dismiss()
            }
        }

        /**
         * Gallery pick result, registered through ChapterResultCallback.
         */
        @JvmStatic
        fun onImageSelectResult(owner: ChapterActivity, result: ActivityResult): Unit = with(owner) {
            if (result.resultCode == Activity.RESULT_OK) {
                // A result without data leaves everything unchanged.
                val imageUri: Uri? = result.data?.data
                if (imageUri != null) {
                    // The picked image is copied into Pictures so the chapter stores a file path
                    // that BitmapFactory.decodeFile can read, rather than the picker's content
                    // URI.
                    val savedImagePath = saveImageToDownloads(imageUri) ?: run {
                        Toast.makeText(getActivity(), "Error saving image", Toast.LENGTH_SHORT).show()
                        return@with
                    }

                    imagePath = savedImagePath
                    currentChapterDetails.imagePath = imagePath
                    if(getSharedPref().isUserSignIn()){
                        firebaseHelperClass.updateChapterHistoryInFb(currentChapterDetails)
                    }else{
                        updateChapterDetails(currentChapterDetails)
                    }
                    val myBitmap = BitmapFactory.decodeFile(imagePath)
                    imgChapter.setImageBitmap(myBitmap)
                    imgChapter.visibility = View.VISIBLE
                    rlImage.visibility = View.VISIBLE
                    imgMedia.visibility = View.GONE
                    mediaDialog.dismiss()
                }
            }
        }

        /**
         * Image permission result, registered through ChapterResultCallback.
         */
        @JvmStatic
        fun onImagePermissionResult(owner: ChapterActivity, isGranted: Boolean): Unit = with(owner) {
            if (isGranted) setData()
            else setData()
        }
    }
}
