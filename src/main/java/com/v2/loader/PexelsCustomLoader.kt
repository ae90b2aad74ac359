/*
 * Full-screen translucent dialog that shows an image loaded with Glide and a credit line naming a
 * Pexels user. Callers pass the image link through setImage and the user name and profile URL
 * through setUser. Tapping the credit opens that URL in a browser. onStart makes the window fill
 * the screen, and back presses are ignored.
 */
package com.v2.loader

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ai.app.lib_cmn_android_v2.R
import com.bumptech.glide.Glide

class PexelsCustomLoader(private val activity: Activity) : Dialog(
    activity, android.R.style.Theme_Translucent_NoTitleBar
) {
    private lateinit var imgPexels: AppCompatImageView
    private lateinit var txtHeader: AppCompatTextView
    private lateinit var txtUser: AppCompatTextView

    private fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_social_custom_loader)
        init()
    }

    override fun onBackPressed() {
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            window.setLayout(
                layoutParams.width, layoutParams.height
            )
        }
    }

    fun setImage(link: String) {

        // Glide fetches the link asynchronously and sets the result on imgPexels, with the request
        // tied to the activity's lifecycle.
        Glide.with(activity).load(link).into(imgPexels)
    }

    fun setUser(userName: String, url: String) {
        // Each call replaces both the text and the click listener, so the URL from the last call
        // is the one that opens.
        txtUser.text = "Video courtesy of " + userName + " on Pexels"
        txtUser.setOnClickListener { v ->
            openUserLink(url = url, loader = this,v)
        }
    }

    companion object{
        // Prefers Chrome, falls back to any browser
        private fun openUserLink(url :String,loader: PexelsCustomLoader,view: View) {
            try {
                val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Pinning the intent to the Chrome package makes startActivity throw when Chrome
                // is not installed, which sends control to the catch branch.
                chromeIntent.setPackage("com.android.chrome")
                loader.activity.startActivity(chromeIntent)
            } catch (e: Exception) {
                val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                loader.activity.startActivity(chromeIntent)
            }
        }
    }
}
