/*
 * Base URLs for the app's REST services, passed to getAdapter. Each one ends with a slash, as
 * Retrofit requires of a base URL, and one of them points at the Pexels API.
 */
package com.melneren.v2.retrofit

object AppUrls {
    const val BASE_URL_CP = "https://functions-cp.example/"
    const val BASE_URL_CP_V1 = "https://functions-cp-v1.example/"
    const val BASE_URL_SP = "https://functions-sp.example/"
    const val BASE_URL_STREAM = "https://stream.example/"
    const val BASE_URL_SONG_GEN =  "https://songs.example/"
    const val BASE_URL_TEMPLATES = "https://templates.example/"
    const val BASE_URL_PEXEL = "https://api.pexels.com/"

    const val BASE_URL_RESP_FORMAT = "https://functions-format.example/open_ai/"

}
