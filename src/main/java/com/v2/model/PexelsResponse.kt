package com.v2.model

/**
 * Reply of the Pexels photo search; only the image links the app shows are read.
 */
data class PexelsResponse(val photos: List<Photo>) {
    data class Photo(val src: Src)
    data class Src(val portrait: String, val landscape: String)
}
