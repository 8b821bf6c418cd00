package app.web

/**
 * Keeps the URLs the H5 pages have loaded, oldest first.
 */
object UrlRecorder {
    private val urls = mutableListOf<String>()

    fun record(url: String) {
        synchronized(urls) { urls.add(url) }
    }
}
