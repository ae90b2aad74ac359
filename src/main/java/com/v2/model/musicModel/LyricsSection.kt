/*
 * Groups lyric lines under a section_type string, with the section's own start and end.
 */
package com.v2.model.musicModel

data class LyricsSection(
    val section_type: String,
    val start: Int,
    val end: Int,
    val lines: List<Line>
)
