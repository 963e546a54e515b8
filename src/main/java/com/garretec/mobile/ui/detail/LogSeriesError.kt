/*
 * Logs a failure from the series data flow, including its stack trace.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber

suspend fun LogSeriesError(t: Throwable) {
    Timber.e(t, "[Detail] Series Flow error: ${t.message}")
}
