/*
 * Generates a song from a text prompt, or replays one from history, and plays it with seek, pause,
 * download and share controls. With no "pos" extra, init starts an image search for the artwork
 * and a song-generation request, then checkStatus polls the returned token until the track is
 * ready. With a position, it loads an existing HistoryDetails entry instead. Both paths end in
 * handleMusic, which prepares the one MediaPlayer and wires the controls; a newly generated track
 * is first saved as history and counted against the daily limit. musicUrl, imgUrl and
 * currentHistoryDetail are filled by whichever path ran, and the download, share and save steps
 * read them later.
 */
package com.melneren.v2.activity

import app.compat2.AppHelpers
import app.listeners.PlayMusicClickListener
import naming.FileNameHelper

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.ai.app.lib_main_android_v2.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melneren.v2.fragment.HistoryFrag
import com.melneren.v2.retrofit.RestAdapter
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.DailyLimit
import com.v2.database.model.HistoryDetails
import com.v2.database.service.DailyLimitService
import com.v2.database.service.HistoryService
import com.v2.listener.RetryBtnClickListener
import com.v2.loader.SongCustomLoader
import com.v2.model.PexelsResponse
import com.v2.model.musicModel.SongRequest
import com.v2.model.musicModel.SongResponse
import com.v2.model.musicModel.SongResultResponse
import com.v2.model.musicModel.StatusRequest
import com.v2.model.remoteConfig.AppWiseData
import com.v2.model.remoteConfig.PlanResponse
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.FirebaseHelperClass

/**
 * Serves as the callback target for HistoryService, DailyLimitService, the loader's retry button
 * and its own view clicks, so all of them report straight back into this activity's fields.
 */
class PlayMusicActivity : BaseActivity(), DailyLimitService.DailyLimitCallBacks,
    HistoryService.HistoryCallbacks, View.OnClickListener,
    RetryBtnClickListener {
    private lateinit var seekBar: SeekBar
    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var btnPlay: AppCompatImageView
    private lateinit var btnPause: AppCompatImageView
    /**
     * Set only by the prepared listener in handleMusic. Until then, play, pause, seek and the stop
     * or pause in onStop and onDestroy are skipped, because MediaPlayer rejects those calls before
     * it is prepared.
     */
    private var isMediaPlayerReady = false
    /**
     * Drives the once-per-second seek bar loop; onDestroy removes everything still queued on it.
     */
    private val handler: Handler = Handler()
    private lateinit var btnDownload: AppCompatImageView
    private lateinit var btnShare: AppCompatImageView
    private lateinit var textCurrentTime: AppCompatTextView
    private lateinit var textTotalDuration: AppCompatTextView
    private lateinit var historyService: HistoryService
    private lateinit var dailyLimitService: DailyLimitService
    private lateinit var llMain: LinearLayoutCompat
    private lateinit var imgMusic: CircleImageView

    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtMusicStatus: AppCompatTextView
    private lateinit var imgBackHeader: AppCompatImageView
    /**
     * URL of the current track, set by handleRecord or by a history path, and read by both
     * download and share.
     */
    private var musicUrl: String = ""
    /**
     * Artwork URL taken from the image search or the history entry; saveHistory stores whatever
     * value it holds at that moment.
     */
    private var imgUrl: String = ""
    /**
     * Index into the history list; -1, the default init uses when the intent has no "pos" extra,
     * selects the generate path.
     */
    private var pos: Int = 0
    /**
     * Assigned by saveHistory or a history path; the insert callbacks later write their ids into
     * this same object.
     */
    private lateinit var currentHistoryDetail: HistoryDetails
    private var style = ""
    private var prompt = ""
    /**
     * Token returned by the generation request; every status poll and retry reuses it.
     */
    private var tokenID = ""
    /**
     * Tracks playback as changed by the play, pause and seek handlers and the completion listener.
     */
    private var isPlaying = false
    private lateinit var txtTile: AppCompatTextView
    private lateinit var songCustomLoader: SongCustomLoader
    private lateinit var remoteConfigData: AppWiseData
    private lateinit var firebaseHelperClass: FirebaseHelperClass
    /**
     * Counts not-ready status replies in the current polling round; it is reset to 0 when the
     * retry button appears.
     */
    private var checkAgain = 0
    /**
     * Shows the song loader, then posts the prompt and style with the configured song key. A
     * successful reply goes to manageResponse, which starts polling. A network failure or a
     * non-2xx reply logs an event, shows a message and closes the activity, so this stage has no
     * retry.
     */
    private fun callAPI(pro: String, sty: String) {
        songCustomLoader = CmnUtils.showSongLoader(activity, "Playing Song", this)

        val songRequest = SongRequest(pro, sty)
        val serviceApi = RestAdapter.getAdapter(this, "https://api.songs.example/")

        val responseCall: Call<SongResponse> =
            serviceApi.generateSong(remoteConfigData.song_key, songRequest)
        responseCall.enqueue(object : retrofit2.Callback<SongResponse?> {
            override fun onFailure(call: Call<SongResponse?>, t: Throwable) {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_music_gen_api_failed", mutableMapOf(AppHelpers.errorPair(t, "error")))
                this@PlayMusicActivity.finish()
                Toast.makeText(this@PlayMusicActivity, t.message.toString(), Toast.LENGTH_SHORT)
                    .show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<SongResponse?>,
                response: Response<SongResponse?>?
            ) {
                if (response!!.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_music_gen_api_success",null)
                    manageResponse(response)
                } else {
                    // The error body is a one-shot stream, so its text is read once into errorBody
                    // and reused for both the log event and the toast.
                    val responseErrorBody: ResponseBody? = response.errorBody()
                    if (responseErrorBody != null) {
                        // Read the error body as a string
                        val errorBody = responseErrorBody.string()
                        AnalyticsHelper.getInstance().logEvent("event_app_music_gen_api_failed", mutableMapOf("error" to errorBody))
                        Toast.makeText(
                            this@PlayMusicActivity,
                            errorBody,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Handle the case where response.errorBody() is null
                        Log.d("Error Body", "Error body is null")
                    }
                    this@PlayMusicActivity.finish()

                }
            }
        })
    }

    /**
     * Reached only below Android 10, where onClick routes downloads and shares through the
     * permission wrappers.
     */
    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks the server whether the track for tokenID is finished. On "succeeded" the first choice's
     * URL goes to handleRecord. Any other status schedules another check or, after enough tries,
     * shows the retry button. Failures and error replies close the activity, like callAPI.
     */
    private fun checkStatus(tokenID: String) {

        val songRequest = StatusRequest(token_id = tokenID)
        val serviceApi = RestAdapter.getAdapter(this, "https://api.songs.example/")

        val responseCall: Call<SongResultResponse> =
            serviceApi.checkStatus(remoteConfigData.song_key, songRequest)
        responseCall.enqueue(object : retrofit2.Callback<SongResultResponse?> {
            override fun onFailure(call: Call<SongResultResponse?>, t: Throwable) {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_music_fetch_api_failed", mutableMapOf(AppHelpers.errorPair(t, "error")))
                this@PlayMusicActivity.finish()
                Toast.makeText(this@PlayMusicActivity, t.message.toString(), Toast.LENGTH_SHORT)
                    .show()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<SongResultResponse?>,
                response: Response<SongResultResponse?>?
            ) {
                if (response!!.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_music_fetch_api_success",null)
                    val result: SongResultResponse = response.body()!!
                    // Only the exact status "succeeded" counts as done; every other status value
                    // is treated as still in progress.
                    if (result.status == "succeeded") {
                        handleRecord(result!!.choices[0].url)

                    } else {
                        // Worked timing: manageResponse makes the first check 30 s after
                        // generation. Not-ready replies seen with checkAgain at 0, 1, 2 and 3 each
                        // bump the counter and recheck 15 s later, at 45, 60, 75 and 90 s. The
                        // fifth not-ready reply finds 4, resets to 0 and shows retry, not counting
                        // network time.
                        if (checkAgain == 4) {
                            checkAgain = 0
                            songCustomLoader.retryBtnVisible()
                        } else {
                            checkAgain++
                            lifecycleScope.launch {
                                // Launched in lifecycleScope, so the pending recheck is cancelled
                                // if the activity is destroyed during the wait.
                                delay(15000)
                                checkStatus(tokenID)
                            }
                        }
                    }
                } else {
                    val responseErrorBody: ResponseBody? = response.errorBody()
                    // Starts empty, so the toast below still appears, with no text, when the
                    // server sent no error body.
                    var errorBody = ""
                    if (responseErrorBody != null) {
                        // Read the error body as a string
                        errorBody = responseErrorBody.string()
                        AnalyticsHelper.getInstance().logEvent("event_app_music_fetch_api_failed", mutableMapOf("error" to errorBody))

                    } else {
                        // Handle the case where response.errorBody() is null
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(
                        this@PlayMusicActivity,
                        errorBody,
                        Toast.LENGTH_SHORT
                    ).show()
                    this@PlayMusicActivity.finish()

                }
            }
        })
    }

    private fun downloadAndShareMusic(musicUrl: String) {
        // Network and file I/O run on the IO dispatcher, and the share chooser is started back on
        // Main. Any exception is printed and reported with a toast, so no chooser appears.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = URL(musicUrl)
                val connection = url.openConnection()
                connection.connect()

                val inputStream = BufferedInputStream(url.openStream())
                // Fixed name in the app's external files directory, so each share overwrites the
                // previous copy. shareMusicFile hands this path to FileProvider.
                val file = File(getExternalFilesDir(null), "music.mp3") // Local file for sharing
                // The nested use blocks close both streams even if the copy throws partway.
                inputStream.use {
                FileOutputStream(file).use { outputStream ->

                val data = ByteArray(1024)
                var count: Int
                // Copies in 1 KB chunks until read returns -1 at end of stream. Only count bytes
                // are written each pass, so a short final read is not padded.
                while (inputStream.read(data).also { count = it } != -1) {
                    outputStream.write(data, 0, count)
                }

                outputStream.flush()
                }
                }

                // Starting the chooser needs the activity on the main thread, hence the switch
                // back to Main.
                withContext(Dispatchers.Main) {
                    shareMusicFile(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@PlayMusicActivity, "Unable to share music", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Hands the URL to the system DownloadManager, which saves it under fileName in the public
     * Downloads directory over Wi-Fi or mobile data. Its notification stays visible after
     * completion. The method returns as soon as the request is queued, so the toast marks the
     * start, not the end, of the download.
     */
    private fun downloadFile(fileUrl: String, fileName: String) {
        val request = DownloadManager.Request(Uri.parse(fileUrl))
            .setTitle("Downloading $fileName")
            .setDescription("Downloading template...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName
            )
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
        Toast.makeText(this, "Downloading started", Toast.LENGTH_SHORT).show()
    }

    /**
     * If write permission is missing, this call only requests it and returns without sharing.
     */
    private fun downloadMusicWithPermission(fileUrl: String) {
        if (checkPermission()) {
            downloadAndShareMusic(fileUrl)
        } else {
            requestPermission()
        }
    }

    /**
     * Same gate as downloadMusicWithPermission, but it ends in downloadFile; without permission it
     * only requests it.
     */
    private fun downloadVideoWithPermission(fileUrl: String, fileName: String) {
        if (checkPermission()) {
            downloadFile(fileUrl, fileName)
        } else {
            requestPermission()
        }
    }

    /**
     * Signed-in users get the entry from the "history_list" parcelable list passed in the intent,
     * indexed by pos. An out-of-range pos shows a toast and nothing plays. Signed-out users
     * instead get a fetch through historyService, whose result arrives in onHistoryFetchSuccess.
     */
    private fun fetchHistory() {
        if (sharedPref.isUserSignIn()) {
            val list = intent.getParcelableArrayListExtra<HistoryDetails>("history_list")!!
            val size = list.size
            if (pos >= 0 && pos < size) {
                val details = list[pos]
                currentHistoryDetail = details
                musicUrl = currentHistoryDetail.musicURL
                imgUrl = currentHistoryDetail.imgURL
                // Asterisks are removed from the stored subject before it is shown as the title.
                txtTile.text = currentHistoryDetail.subject.replace("*", "")
                // Two separate Glide loads run: one fills the round artwork view, the other
                // decodes a bitmap for the main layout's background. Both fall back to the same
                // static music drawable.
                val imageRequest = Glide.with(activity)
                    .load(imgUrl)
                    .error(R.drawable.ic_music_static)

                imageRequest.into(imgMusic)

                Glide.with(activity)
                    .asBitmap()
                    .load(imgUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val drawable = BitmapDrawable(resources, resource)
                            llMain.background = drawable
                        }

                        // Left empty so the background keeps whatever drawable was last set.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            llMain.background =
                                ContextCompat.getDrawable(activity, R.drawable.ic_music_static)
                        }
                    })
                handleMusic(currentHistoryDetail.musicURL)
            } else {
                Toast.makeText(
                    activity,
                    "Unable to fetch history",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            historyService.getAllHistories()
        }
    }

    /**
     * Starts asynchronous preparation of the URL and sets up the controls. When the prepared
     * listener fires, it marks the player ready, sizes the seek bar, starts playback and starts
     * the seek loop. setDataSource is only valid on a freshly created or reset player, and this
     * activity calls handleMusic once per path.
     */
    private fun handleMusic(url: String) {
        mediaPlayer.setDataSource(url)
        mediaPlayer.prepareAsync()
        mediaPlayer.setOnPreparedListener { mp ->
            isMediaPlayerReady = true
            // The seek bar maximum equals the duration in milliseconds, so progress maps
            // one-to-one to the play position; a 180000 ms track gives max 180000.
            seekBar.max = mediaPlayer.duration
            mediaPlayer.start()

            textTotalDuration.text = formatTime(mediaPlayer.duration)
            startSeekBarUpdate()
        }
        // PlayMusicClickListener is built with 0 for the pause button and 1 for the play button.
        btnPause.setOnClickListener(PlayMusicClickListener(this, 0))
        btnPlay.setOnClickListener(PlayMusicClickListener(this, 1))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Seeks only when the user lets go, not while dragging. If playback was stopped,
            // letting go also starts it.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (isMediaPlayerReady) {
                    mediaPlayer.seekTo(seekBar?.progress ?: 0)
                    if (!isPlaying) {
                        mediaPlayer.start()
                        isPlaying = true
                    }
                }
            }
        })
        // Completion only clears isPlaying; the play and pause buttons keep their current
        // visibility.
        mediaPlayer.setOnCompletionListener {
            isPlaying = false
        }

    }

    /**
     * Runs once polling succeeds. It closes the loader, saves history while musicUrl and imgUrl
     * are current, counts one daily use, and only then starts playback.
     */
    private fun handleRecord(url: String) {
        musicUrl = url
        CmnUtils.dismissSongLoader()
        saveHistory(url)
        updateDailyCount()
        handleMusic(url)

    }

    /**
     * Binds views, builds the services and reads the intent extras, then chooses between
     * generating a new song and replaying one from history.
     */
    private fun init() {
        txtTile = findViewById(R.id.txtTile)
        textCurrentTime = findViewById(R.id.textCurrentTime)
        textTotalDuration = findViewById(R.id.textTotalDuration)
        llMain = findViewById(R.id.llMain)
        btnShare = findViewById(R.id.btnShare)
        btnPause = findViewById(R.id.btnPause)
        btnPlay = findViewById(R.id.btnPlay)
        seekBar = findViewById(R.id.seekBar)
        btnDownload = findViewById(R.id.btnDownload)
        txtHeader = findViewById(R.id.txtHeader)
        imgBackHeader = findViewById(R.id.imgBackHeader)
        imgMusic = findViewById(R.id.imgMusic)
         txtMusicStatus = findViewById(R.id.txtMusicStatus)
        mediaPlayer = MediaPlayer()
        btnDownload.setOnClickListener(this)
        imgBackHeader.setOnClickListener(this)
        txtHeader.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        txtHeader.text = getString(R.string.playing_song)
        // The remote config must be loaded before callAPI or runPexelAPI run, since both read
        // their API keys from remoteConfigData.
        remoteConfigData = CmnUtils.getRemoteConfigByApp(
            activity, AppHelpers.readRemoteConfig(
                SharedPref(activity), CmnUtils, PlanResponse::class.java,
                "null cannot be cast to non-null type com.v2.model.remoteConfig.PlanResponse"
            ) as PlanResponse
        )
        // Each service gets this activity's lifecycleScope and this activity as its callback
        // target.
        historyService = HistoryService(activity, lifecycleScope, this)
        dailyLimitService = DailyLimitService(activity, lifecycleScope, this)
        firebaseHelperClass = FirebaseHelperClass(activity, lifecycleScope)

        pos = intent.getIntExtra("pos", -1)
        // Calling toString on a null String? gives the literal text "null", so a missing prompt or
        // style becomes "null", not an empty string.
        prompt = (intent.getStringExtra("prompt") as String?).toString()
        style = (intent.getStringExtra("style") as String?).toString()

        if (pos == -1) {
            // Title and search key both use the first 20 characters; a 35-character prompt gives
            // characters 0 to 19, and a shorter prompt is used whole. Only the title has asterisks
            // removed; the search key keeps them.
            txtTile.text = prompt.substring(0, prompt.length.coerceAtMost(20)).replace("*", "")
            val key = prompt.substring(0, prompt.length.coerceAtMost(20))
            // The image search and song generation are both started without waiting on each other,
            // so either may answer first.
            runPexelAPI("https://api.pexels.com/", key)
            callAPI(prompt, style)
        } else {
            fetchHistory()

        }
    }

    /**
     * Signed-out path of saveHistory; the row id returned by the insert is written back into
     * currentHistoryDetail.
     */
    private fun insertHistoryInLocal(historyDetails: HistoryDetails) {
        historyService.insertIntoHistoryTable(historyDetails) { id ->
            currentHistoryDetail.id = id
        }
    }

    /**
     * Stores the returned token and makes the first status check 30 s later; body()!! assumes a
     * successful reply always carries a body.
     */
    private fun manageResponse(response: Response<SongResponse?>) {
        val result: SongResponse = response.body()!!
        tokenID = result.token_id
        lifecycleScope.launch {
            delay(30000)
            checkStatus(tokenID)
        }
    }

    /**
     * Always logged, but only pauses once the player is prepared; it then swaps to the play button
     * and label.
     */
    fun onPauseButtonClick() {
        AnalyticsHelper.getInstance().logEvent("event_app_pause_btn_pressed",null)
        if (isMediaPlayerReady) {
            mediaPlayer.pause()
            isPlaying = false
            btnPlay.visibility = View.VISIBLE
            btnPause.visibility = View.GONE
            txtMusicStatus.text = getText(R.string.play)

        }
    }

    /**
     * Restarts the seek loop, because that loop stops rescheduling itself whenever playback is not
     * running.
     */
    fun onPlayButtonClick() {
        AnalyticsHelper.getInstance().logEvent("event_app_play_btn_pressed",null)
        if (isMediaPlayerReady) {
            mediaPlayer.start()
            startSeekBarUpdate()
            isPlaying = true
            btnPlay.visibility = View.GONE
            btnPause.visibility = View.VISIBLE
            txtMusicStatus.text = getText(R.string.pause)

        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 100.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            100
        )
    }

    /**
     * Searches for one photo matching the prompt key and uses the portrait size of the first
     * result for the artwork and the background. No results, an error reply or a failure only log
     * an event and show a toast; song generation goes on unaffected.
     */
    private fun runPexelAPI(appURL: String, pexelPrompt: String) {
        val serviceApi = RestAdapter.getAdapter(this, appURL)
        val call = serviceApi.searchPhotos(remoteConfigData.pexels_key, pexelPrompt, 1)
        call.enqueue(object : Callback<PexelsResponse?> {
            override fun onResponse(
                call: Call<PexelsResponse?>,
                response: Response<PexelsResponse?>?
            ) {
                if (response!!.isSuccessful) {
                    AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_success",null)
                    val result = response.body()!!
                    if (result.photos.isNotEmpty()) {
                        imgUrl =
                            result.photos.get(0).src.portrait
                        val imageRequest = Glide.with(activity)
                            .load(imgUrl)
                            .error(R.drawable.ic_music_static)

                        imageRequest.into(imgMusic)
                        Glide.with(activity)
                            .asBitmap()
                            .load(imgUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    val drawable = BitmapDrawable(resources, resource)
                                    llMain.background = drawable
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    llMain.background = ContextCompat.getDrawable(
                                        activity,
                                        R.drawable.ic_music_static
                                    )
                                }
                            })


                    } else {
                        AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", mutableMapOf("error" to "No image found"))
                        Toast.makeText(activity, "Images not found, Please try again", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    val responseErrorBody: ResponseBody? = response.errorBody()
                    if (responseErrorBody != null) {
                        // Read the error body as a string
                        val errorBody = responseErrorBody.string()
                        AnalyticsHelper.getInstance().logEvent("event_app_pexel_api_failed", mutableMapOf("error" to errorBody))
                    } else {
                        // Handle the case where response.errorBody() is null
                        Log.d("Error Body", "Error body is null")
                    }
                    Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<PexelsResponse?>, t: Throwable) {
                AnalyticsHelper.getInstance()
                    .logEvent("event_app_pexel_api_failed", mutableMapOf(AppHelpers.errorPair(t, "error")))
                Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show()
                t.printStackTrace()
            }
        })
    }

    /**
     * Builds a HistoryDetails record for the generated track and stores it in exactly one place:
     * Firebase when signed in, the local table otherwise. currentHistoryDetail is assigned before
     * either insert starts, so the asynchronous id callbacks write into this record.
     */
    private fun saveHistory(url: String) {
        // Flags the history list as changed so HistoryFrag can reload it.
        HistoryFrag.setHistoryChanged(true)
        val deviceID = CmnUtils.getDeviceId(activity)
        // The session id is the current time in milliseconds.
        val randomDate = System.currentTimeMillis()
        val fbUserID = sharedPref.firebaseUID()
        val subject = prompt.substring(0, prompt.length.coerceAtMost(20))
         val featureCallFrom = "song_frag"
        val subMenuTitle = ""
        val htmlPath = ""
        val imgHTMLPath = ""
        val local_doc_id = 0
        val createdDate = CmnUtils.getCurrentDate()
        val createdTime = CmnUtils.getCurrentTime()
        val syncTime = System.currentTimeMillis()
        val isSynced = false

        // Only subject, the two URLs, genType, the user ids and the time fields carry song data;
        // result, formattedOutline and language are empty, chapterNo is 0, aiImage is false and
        // themeID is -1.
        currentHistoryDetail = HistoryDetails(
            id = 0,
            userId = deviceID,
            sessionId = randomDate,
            userCloudId = fbUserID,
            fbHistoryID = "",
            genType = featureCallFrom,
            subject = subject,
            result = subMenuTitle,
            formattedOutline = htmlPath,
            language = imgHTMLPath,
            chapterNo = local_doc_id,
            createdDate = createdDate,
            createdTime = createdTime,
            timestamp = syncTime,
            "",
            musicURL = url,
            imgURL = imgUrl,
            aiImage = isSynced,
            themeID = -1
        )

        if (sharedPref.isUserSignIn()) {
            firebaseHelperClass.insertHistoryInFirebase(
                currentHistoryDetail,
                object : FirebaseHelperClass.FirebaseReturnRowIDCallBacks {
                    override fun onSuccess(docID: String) {
                        // Firebase's document id is kept on the record once the insert reports
                        // success.
                        currentHistoryDetail.fbHistoryID = docID
                    }
                }
            )
        } else {
            insertHistoryInLocal(currentHistoryDetail)
        }


    }

    /**
     * Wraps the file in a content URI so another app can read it. The authority string must match
     * a FileProvider declared for the app's external files directory, or getUriForFile throws.
     */
    private fun shareMusicFile(file: File) {
        val uri = FileProvider.getUriForFile(
            this,
            "com.app.lyric.writer.fileprovider",
            file
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "audio/mp3"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the receiving app temporary read access to this one URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The chooser makes the user pick a target app each time.
        startActivity(Intent.createChooser(shareIntent, "Share Music"))
    }

    /**
     * Posts a runnable that, while playback is running, updates the seek bar and both time labels
     * and then reposts itself one second later. Once playback pauses or ends, it stops reposting,
     * so onPlayButtonClick and the prepared listener each start it again.
     */
    private fun startSeekBarUpdate() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (isMediaPlayerReady && this@PlayMusicActivity::mediaPlayer.isInitialized && mediaPlayer.isPlaying) {
                    val currentPosition = mediaPlayer.currentPosition
                    val duration = mediaPlayer.duration
                    seekBar.progress = mediaPlayer.currentPosition
                    handler.postDelayed(this, 1000) // Update every second

                    textCurrentTime.text = formatTime(seekBar.progress)
                    // Example: with duration 200000 ms and position 65000 ms, the left label shows
                    // "01:05" and the right label "-02:15".
                    val remainingTime = duration - currentPosition
                    textTotalDuration.text = "-" + formatTime(remainingTime)
                }
            }
        }, 1000) // Start updating after 1 second
    }

    /**
     * Adds one use, then recomputes availability from the limit. Example: with limit 5 and 4 used,
     * used becomes 5 and available becomes 0, so isDailyLimitUsed is set to true. The updated
     * values are then passed on to dailyLimitService.
     */
    private fun updateDailyCount() {
        sharedPref.dailyUsedCount(sharedPref.dailyUsedCount() + 1)
        sharedPref.dailyAvailableCount(sharedPref.dailyCountLimit() - sharedPref.dailyUsedCount())
        if (sharedPref.dailyAvailableCount() > 0) {
            sharedPref.isDailyLimitUsed(false)
        } else {
            sharedPref.isDailyLimitUsed(true)
        }
        dailyLimitService.updateDailyLimit(
            sharedPref.dailyCountLimit(),
            sharedPref.dailyUsedCount(),
            sharedPref.dailyAvailableCount(),
            sharedPref.isDailyLimitUsed(),
            "free-001"
        )
    }

    /**
     * Integer division truncates, so partial seconds are dropped: 125000 ms gives 125 s, which is
     * 2 min 5 s, or "02:05", and 59999 ms gives "00:59". Minutes are not capped at 59, and past 99
     * they print as three digits.
     */
    fun formatTime(milliseconds: Int): String {
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * Required by DailyLimitCallBacks; this activity takes no action when the limit is delivered.
     */
    override fun getDailyLimit(dailyLimit: DailyLimit?) {

    }

    /**
     * Dispatches the activity's own click listeners; the back arrow and the header text both close
     * the screen and log the same event.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnDownload -> {
                AnalyticsHelper.getInstance().logEvent("event_app_music_download_pressed",null)
                // From Android 10 up, the download is queued without a storage permission; below
                // that, it goes through the permission check. Both build the file name from the
                // current time with the "music_" prefix.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Download without permission on Android 10 and above
                    downloadFile(
                        musicUrl,
                        FileNameHelper.prefixed(System.currentTimeMillis(), "music_")
                    )
                } else {
                    // Check or request permission on Android versions lower than 10
                    downloadVideoWithPermission(
                        musicUrl,
                        FileNameHelper.prefixed(System.currentTimeMillis(), "music_")
                    )
                }
            }

            R.id.imgBackHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_music_back_pressed",null)
                finish()

            }

            R.id.btnShare -> {
                AnalyticsHelper.getInstance().logEvent("event_app_music_share_pressed",null)
                // The toast shows at the tap, before the copy finishes and the chooser opens.
                Toast.makeText(activity, "Sharing your music", Toast.LENGTH_SHORT).show()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Download without permission on Android 10 and above
                    downloadAndShareMusic(musicUrl)
                } else {
                    downloadMusicWithPermission(musicUrl)
                }
            }

            R.id.txtHeader -> {
                AnalyticsHelper.getInstance().logEvent("event_app_music_back_pressed",null)
                finish()
            }

        }
    }

    /**
     * setContentView must run before init, because init looks up every view by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance().logEvent("event_app_play_music_shown",null)
        setContentView(R.layout.activity_play_music)
        init()
    }

    /**
     * Stops playback only when the player is prepared and playing, releases the player, then
     * clears the handler so no queued seek update reaches the released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isMediaPlayerReady) {
            if (this::mediaPlayer.isInitialized) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                }
            }
        }
        mediaPlayer.release()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Signed-out history path: uses pos as the index into the fetched list, then shows and plays
     * that entry the same way fetchHistory does.
     */
    override fun onHistoryFetchSuccess(listHistory: List<HistoryDetails>) {
        val details = listHistory[pos]
        currentHistoryDetail = details
        musicUrl = currentHistoryDetail.musicURL
        imgUrl = currentHistoryDetail.imgURL
        txtTile.text = currentHistoryDetail.subject.replace("*", "")
        val imageRequest = Glide.with(activity)
            .load(imgUrl)
            .error(R.drawable.ic_music_static)

        imageRequest.into(imgMusic)

        Glide.with(activity)
            .asBitmap()
            .load(imgUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val drawable = BitmapDrawable(resources, resource)
                    llMain.background = drawable
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    llMain.background = ContextCompat.getDrawable(activity, R.drawable.ic_music_static)
                }
            })

        handleMusic(currentHistoryDetail.musicURL)
    }

    /**
     * checkAgain is already 0 from when the button appeared, so this starts a new round of up to
     * five checks, the first one immediately instead of after a delay.
     */
    override fun onRetryClick() {
        checkStatus(tokenID)
        songCustomLoader.retryBtnInVisible()
        Toast.makeText(activity, "Retrying", Toast.LENGTH_SHORT).show()
        AnalyticsHelper.getInstance().logEvent("event_app_retry_btn_pressed",null)
    }

    /**
     * Pauses when the screen leaves view and resets the controls to the play state; playback does
     * not resume on its own when the user returns.
     */
    override fun onStop() {
        super.onStop()
        if (isMediaPlayerReady) {
            if (this::mediaPlayer.isInitialized) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    isPlaying = false
                    btnPlay.visibility = View.VISIBLE
                    btnPause.visibility = View.GONE
                    txtMusicStatus.text = getText(R.string.play)
                }
            }
        }
    }
}
