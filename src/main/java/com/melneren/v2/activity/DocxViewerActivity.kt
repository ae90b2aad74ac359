/*
 * Shows a remote document in a WebView through the Google Docs viewer, and lets premium users save
 * the file to the public Downloads folder. onCreate calls init, which reads the URL and name from
 * the intent, starts a template fetch and begins loading the viewer. The fetch answers later in
 * onTemplateFetchSuccess, which stores the document as a template once per name. The save button
 * leads through onClick to one of three paths: DownloadManager directly, a storage-permission
 * check first on older Android, or the subscription screen. The pageStart flag is shared by the
 * WebView callbacks and decides whether a finished load dismisses the loader or starts another
 * load.
 */
package com.melneren.v2.activity

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.ai.app.lib_main_android_v2.R
import com.v2.analytics.AnalyticsHelper
import com.v2.database.model.TemplateDetails
import com.v2.database.service.TemplateService
import com.v2.subscription.subs_no_tab.SubscriptionActivity
import com.v2.utilities.CmnUtils

class DocxViewerActivity : BaseActivity(), View.OnClickListener, TemplateService.TemplateCallbacks {
  private lateinit var btnSave: AppCompatButton
  private lateinit var webView: WebView
  private lateinit var templateService: TemplateService
  /**
   * Both are filled in init from intent extras; a missing extra becomes the literal text "null"
   * through toString, not a Kotlin null.
   */
  private lateinit var fileUrl: String
  private lateinit var fileName: String

  /**
   * Set by onPageStarted and never cleared in this class, so after the first started load every
   * later onPageFinished dismisses the loader.
   */
  private var pageStart = false

  /**
   * Only used below Android Q, where writing to the public Downloads folder needs
   * WRITE_EXTERNAL_STORAGE.
   */
  private fun checkPermission(): Boolean {
    return (ContextCompat.checkSelfPermission(
      this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED)
  }

  /**
   * Hands the download to the system DownloadManager, which runs it in the background over Wi-Fi
   * or mobile data and leaves a notification after completion; the saved file is named fileName
   * under Downloads. The toast confirms only that the request was queued, not that it succeeded.
   */
  private fun downloadFile(fileUrl: String?, fileName: String?) {
    val request =
      DownloadManager.Request(Uri.parse(fileUrl))
        .setTitle("Downloading $fileName")
        .setDescription("Downloading template...")
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

    val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
    Toast.makeText(this, "Downloading started", Toast.LENGTH_SHORT).show()
  }

  /**
   * When permission is missing this only shows the request; no download is queued on this call.
   */
  private fun downloadVideoWithPermission(fileUrl: String?, fileName: String?) {
    if (checkPermission()) {
      downloadFile(fileUrl, fileName)
    } else {
      requestPermission()
    }
  }

  private fun init() {
    btnSave = findViewById(R.id.btnSave)
    webView = findViewById(R.id.webView)
    fileUrl = (intent.getStringExtra("file_url") as String?).toString()
    fileName = (intent.getStringExtra("file_name") as String?).toString()

    btnSave.setOnClickListener(this)
    // The service reports back through TemplateCallbacks, so the result of getAllTemplate arrives
    // later in onTemplateFetchSuccess rather than here.
    templateService = TemplateService(activity, lifecycleScope, this)
    templateService.getAllTemplate()

    // The loader stays up until a WebView callback dismisses it: either a finished load after a
    // start, or a main-frame error.
    CmnUtils.showOutlineLoader(activity)
    Toast.makeText(activity, "Loading your document", Toast.LENGTH_LONG).show()
    loadContentFromUrl()
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun loadContentFromUrl() {
    // The document URL is encoded here, so this "&embedded=true" is read as a
    // parameter of the viewer URL rather than of the document URL.
    val fileUrl: String = Uri.encode(this.fileUrl) + "&embedded=true"

    webView.settings.apply {
      javaScriptEnabled = true
      allowFileAccess = true
      domStorageEnabled = true
      // LOAD_NO_CACHE, together with clearCache and the rand parameter below, makes each attempt
      // fetch the viewer page fresh.
      cacheMode = WebSettings.LOAD_NO_CACHE
    }
    webView.clearCache(true) // Clear cache for this WebView

    webView.webViewClient =
      object : WebViewClient() {
        // Example: if the first attempt finishes before onPageStarted has fired, pageStart is
        // still false and the viewer is requested again with a new rand value; once any start has
        // been seen, the next finish removes the loader.
        override fun onPageFinished(view: WebView?, url: String?) {
          // Reload until the viewer has actually started loading the page
          if (pageStart) {
            CmnUtils.dismissOutlineLoader()
          } else {
            loadContentFromUrl()
          }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
          pageStart = true
        }

        override fun onReceivedError(
          view: WebView?,
          request: WebResourceRequest?,
          error: WebResourceError?,
        ) {
          // Failures of subresources are ignored; only a failing main document, or a callback with
          // no request, dismisses the loader and shows the error toast.
          if (request?.isForMainFrame == false) return
          CmnUtils.dismissOutlineLoader()
          Toast.makeText(activity, "Failed to load template", Toast.LENGTH_SHORT).show()
        }

        override fun shouldOverrideUrlLoading(
          view: WebView?,
          request: WebResourceRequest?,
        ): Boolean {
          // Returning true keeps the WebView on the viewer page: links tapped inside the document
          // are not followed.
          return true
        }
      }

    // The timestamp gives each load a distinct URL, so a retry from onPageFinished is not served a
    // cached result.
    val googleDocUrl = "https://docs.google.com/gview?url=$fileUrl&rand=${System.currentTimeMillis()}"
    webView.loadUrl(googleDocUrl)
  }

  private fun requestPermission() {
    // Request code 100 identifies this request in the permission result callback.
    ActivityCompat.requestPermissions(
      this,
      arrayOf<String>(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
      100,
    )
  }

  override fun onClick(v: View) {
    if (v.id == R.id.btnSave) {
      AnalyticsHelper.getInstance().logEvent("event_app_docxviewer_save_btn_pressed", null)
      // Only premium users can save; others are sent to SubscriptionActivity with "create_page" as
      // the intent_value extra.
      if (sharedPref.isPremium) {
        // From Android Q onward, DownloadManager can write to the public Downloads folder without
        // the storage permission, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          downloadFile(fileUrl, fileName)
        } else {
          downloadVideoWithPermission(fileUrl, fileName)
        }
      } else {
        val startIntent = Intent(activity, SubscriptionActivity::class.java)
        startIntent.putExtra("intent_value", "create_page")
        startActivity(startIntent)
        Toast.makeText(activity, "Buy Premium to download template", Toast.LENGTH_SHORT).show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_docx_viewer)
    AnalyticsHelper.getInstance().logEvent("event_app_docxviewer_shown", null)
    init()
  }

  override fun onTemplateFetchSuccess(listTemplate: List<TemplateDetails>) {
    var _addItem = true
    for (templateDetails in listTemplate) {
      // Matching is by name only. Example: with stored names A and B, a fileName of B sets the
      // flag to false and nothing is inserted; with a fileName of C, a TemplateDetails is inserted
      // from 0, the name, an empty string and the URL.
      if (templateDetails!!.template_name == fileName) {
        _addItem = false
      }
    }
    if (_addItem) {
      templateService.insertTemplate(TemplateDetails(0, fileName, "", fileUrl))
    }
  }
}
