package com.garretec.tv.data.network.webdav

import timber.log.Timber
import java.io.IOException
import java.net.UnknownHostException

/**
 * Connects with the configured URL and, on a host or 405 failure, retries once with the trailing slash toggled.
 */
suspend fun WebDavClientImpl.retryConnect(config: ServerConfig): String {
    // The config is set before the first attempt, so on total failure it stays set to the original
    // URL.
    this.config = config
    
    // Try the URL as provided.
    try {
        checkConnection(config.url)
        return config.url
    } catch (e: Exception) {
        // Keep trying with alternative URL formats when appropriate.
        val shouldRetry = e is UnknownHostException || 
                         (e is IOException && e.message?.contains("405") == true)
        
        // Other failures, such as non-405 IO errors, are rethrown without a retry.
        if (shouldRetry) {
            // Try adding or removing a trailing slash.
            val altUrl = if (config.url.endsWith("/")) {
                config.url.removeSuffix("/")
            } else {
                "${config.url}/"
            }
            
            Timber.i("Retrying connection with alternative URL: $altUrl")
            
            try {
                checkConnection(altUrl)
                // Preserve the working URL format.
                val newConfig = config.copy(url = altUrl)
                // Stores the working alternative so later requests use it.
                this.config = newConfig
                return altUrl
            } catch (e2: Exception) {
                // A failed retry is only logged, and the original exception is rethrown instead.
                Timber.w(e2, "Retry failed")
            }
        }
        
        // Rethrow the original error when no retry succeeded.
        throw e
    }
}
