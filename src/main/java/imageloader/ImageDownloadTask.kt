/*
 * Hands null to the callback as soon as the task runs, so a caller must treat null as the result
 * and keep its own icon.
 */
package imageloader

/**
 * Loads the loading dialog's icon (static or GIF) from the settings' URL. Stand-in: the icons are
 * served by the pay service's CDN, which is not reachable here, so the callback gets null and the
 * dialog keeps its own logo.
 */
class ImageDownloadTask<T>(val url: String, val callback: (T?) -> Unit) : Runnable {
    override fun run() {
        callback(null)
    }
}
