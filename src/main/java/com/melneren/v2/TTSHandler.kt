package com.melneren.v2

import android.app.Activity
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.widget.Toast
import java.util.Locale

/**
 * Wraps TextToSpeech. Text longer than 999 characters is split into chunks, and the caller moves
 * to the next chunk through continueHandling.
 */
class TTSHandler(private val mActivity: Activity, private var language: String?) {

    private var textToSpeech: TextToSpeech? = null
    private var chunksToSpeak: Array<String> = emptyArray()
    private var counter: Int = 0

    init {
        initializeTTS()
    }

    // Map language name to Locale
    private fun getLocaleForLang(language: String): Locale {
        // Names not listed fall back to English. Urdu and Arabic share the ar-AE locale.
        return when (language) {
            "Hindi" -> Locale("hi", "IN")
            "Urdu", "Arabic (RTL)" -> Locale("ar", "AE")
            "Punjabi" -> Locale("pa", "IN")
            "Chinese (Simplified)" -> Locale("zh", "CN")
            "Hebrew (RTL)" -> Locale("he", "IL")
            else -> Locale.ENGLISH
        }
    }

    // Initialize TTS and set up listeners
    private fun initializeTTS() {
        // The engine starts asynchronously. The language is applied only after it reports SUCCESS,
        // which happens after the constructor returns.
        textToSpeech = TextToSpeech(mActivity) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val currentLocale = language?.let { getLocaleForLang(it) } ?: Locale.ENGLISH
                setLanguage(currentLocale)
            } else {
                Toast.makeText(mActivity, "Initialization failed.", Toast.LENGTH_LONG).show()
            }
        }

        // Set up the UtteranceProgressListener to handle callbacks; they arrive off the main thread
        textToSpeech?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                mActivity.runOnUiThread {
                    Toast.makeText(mActivity, "Speech Started!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onDone(utteranceId: String?) {
                mActivity.runOnUiThread {
                    Toast.makeText(mActivity, "Speech Completed!", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(utteranceId: String?) {
                mActivity.runOnUiThread {
                    Toast.makeText(mActivity, "Error during speech.", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    // Set TTS language and check for support
    private fun setLanguage(locale: Locale) {
        val result = textToSpeech?.setLanguage(locale)
        // Rate and pitch are set only when the locale is accepted.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(mActivity, "Language not supported or missing data.", Toast.LENGTH_LONG).show()
        } else {
            // Set rate and pitch if the language is supported
            textToSpeech?.setSpeechRate(1.0f)
            textToSpeech?.setPitch(1.0f)
        }
    }

    // Speak a chunk of text
    private fun speakChunks(textToSpeak: String?) {
        textToSpeech?.stop() // Ensure any previous speech is stopped before starting
        // Every chunk uses the same utterance id, so the listener callbacks cannot tell chunks
        // apart.
        val utteranceId = "uniqueID"
        textToSpeech?.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    // Split large text into smaller chunks
    private fun splitTextIntoChunks(text: String, chunkSize: Int): Array<String> {
        val chunks = mutableListOf<String>()
        // Example: 2500 characters with size 999 give [0,999), [999,1998) and [1998,2500), so the
        // last chunk holds 502 characters.
        for (i in 0 until text.length step chunkSize) {
            val endIndex = minOf(i + chunkSize, text.length)
            chunks.add(text.substring(i, endIndex))
        }
        return chunks.toTypedArray()
    }

    // Continue handling the next chunk
    fun continueHandling() {
        // This does nothing after the last chunk. After stopSpeech or destroyTTS the array holds
        // one empty entry and counter is 0, so it also does nothing then.
        if (chunksToSpeak.isNotEmpty() && counter < chunksToSpeak.size - 1) {
            counter++
            speakChunks(chunksToSpeak[counter])
        }
    }

    // Destroy TTS and free resources
    fun destroyTTS() {
        // The chunk reset happens only when an engine exists.
        textToSpeech?.apply {
            chunksToSpeak = arrayOf("")
            counter = 0
            stop()
            shutdown()
        }
    }

    // Start speaking text, split into chunks if necessary
    fun speakText(text: String?, language: String?) {
        if (!text.isNullOrEmpty()) { // Ensure the text is not null or empty
            val currentLocale = language?.let { getLocaleForLang(it) } ?: Locale.ENGLISH
            setLanguage(currentLocale)

            // Text is split by character count, so a chunk can end mid-word.
            val chunkSize = 999
            if (text.length > chunkSize) {
                chunksToSpeak = splitTextIntoChunks(text, chunkSize)
                counter = 0
                // Only the first chunk is spoken here; each later one needs a continueHandling
                // call.
                speakChunks(chunksToSpeak[counter])
            } else {
                chunksToSpeak = arrayOf(text)
                counter = 0
                speakChunks(text)
            }
        } else {
            Log.e("TTS", "Text cannot be empty.")
        }
    }

    // Stop TTS and reset chunks
    fun stopSpeech() {
        textToSpeech?.apply {
            chunksToSpeak = arrayOf("")
            counter = 0
            stop()
        }
    }
}
