/*
 * Logs a failure while observing sources at error level under the Discover tag.
 */
package com.garretec.mobile.ui.discover

import timber.log.Timber

class SourcesErrorLogger {
    suspend operator fun invoke(e: Throwable) {
        Timber.tag("Discover").e(e, "❌ observeSources failed")
    }
}
