/*
 * Pairs a lyrics string with a style string; both are required and non-null.
 */
package com.v2.model.musicModel

data class SongRequest(
    val lyrics: String,
    val style: String
)
