/*
 * Holds one result with optional index (default null), two audio URLs, integer duration and its
 * lyric sections.
 */
package com.v2.model.musicModel

data class Choice(
    val index: Int? = null,
    val url: String,
    val flac_url: String,
    val duration: Int,
    val lyrics_sections: List<LyricsSection>
)
