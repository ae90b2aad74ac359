package helpers

object FileNameHelper {
    /**
     * Puts the next prompt on a new line after what the conversation already holds.
     */
    @JvmStatic
    fun joinPrompts(prompt: String, next: String): String = prompt + "\n" + next
}
