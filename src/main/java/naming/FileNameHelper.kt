package naming

object FileNameHelper {
    /**
     * Time-based name for an exported file, e.g. "file_1700000000000".
     */
    @JvmStatic
    fun generateFileName(millis: Long, prefix: String): String = prefix + millis

    /**
     * Time-based name for a downloaded file, e.g. "music_1700000000000".
     */
    @JvmStatic
    fun prefixed(millis: Long, prefix: String): String = prefix + millis
}
