/*
 * Logs a flow failure at error level under the Discover tag.
 */
package com.garretec.mobile.ui.discover

import timber.log.Timber

class FlowErrorLogger {
    suspend operator fun invoke(e: Throwable) {
        Timber.tag("Discover").e(e, "❌ Flow engine crushed")
    }
}
