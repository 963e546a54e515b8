package com.garretec.mobile.ui.detail

import logging.AppLogger

/**
 * The error is only logged here and not rethrown.
 */
suspend fun LogSeriesError(t: Throwable) {
    AppLogger.instance.e(t, "[Detail] Series Flow error: ${t.message}")
}
