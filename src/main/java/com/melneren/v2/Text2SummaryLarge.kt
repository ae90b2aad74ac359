package com.melneren.v2

import unnamed.Text2Summary

/**
 * Summarises a text too long for one pass: it is cut into chunks of at most chunkSize characters
 * at sentence ends, each chunk keeps its n best sentences, and the chunk summaries are joined.
 */
object Text2SummaryLarge {

    fun summarizeLargeText(text: String, chunkSize: Int = 10000, n: Int = 3): String {
        val chunks = mutableListOf<MutableList<String>>()
        var length = 0
        for (sentence in Text2Summary.splitSentences(text)) {
            // A single sentence longer than chunkSize makes a chunk of its own.
            if (chunks.isEmpty() || length + sentence.length > chunkSize) {
                chunks.add(mutableListOf())
                length = 0
            }
            chunks.last().add(sentence)
            length += sentence.length + 1
        }
        return chunks.joinToString(" ") { Text2Summary.topSentences(it, n) }
    }
}
