package unnamed

import kotlin.math.roundToInt

/**
 * Extractive summary: sentences are scored by how frequent their words are in the whole text, and
 * the best ones are kept in their original order.
 */
object Text2Summary {

    private val sentenceEnd = Regex("(?<=[.!?])\\s+")
    private val word = Regex("[\\p{L}\\p{N}']+")

    /**
     * Keeps ratio * sentence count sentences, rounded and at least one: 10 sentences at 0.3 give 3.
     */
    fun summarize(text: String, ratio: Float): String {
        val sentences = splitSentences(text)
        return topSentences(sentences, (sentences.size * ratio).roundToInt())
    }

    fun splitSentences(text: String): List<String> =
        text.split(sentenceEnd).map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * The count best-scored sentences, joined with a space in the order they stand in the text.
     * A sentence scores the mean frequency of its words of four or more letters (shorter ones are
     * mostly function words); ties go to the earlier one.
     */
    fun topSentences(sentences: List<String>, count: Int): String {
        if (sentences.isEmpty()) return ""
        val words = sentences.map { s -> word.findAll(s.lowercase()).map { it.value }.filter { it.length > 3 }.toList() }
        val frequency = words.flatten().groupingBy { it }.eachCount()
        val scores = words.map { w -> if (w.isEmpty()) 0.0 else w.sumOf { frequency[it]!! }.toDouble() / w.size }
        val kept = sentences.indices.sortedByDescending { scores[it] }
            .take(count.coerceIn(1, sentences.size)).sorted()
        return kept.joinToString(" ") { sentences[it] }
    }
}
