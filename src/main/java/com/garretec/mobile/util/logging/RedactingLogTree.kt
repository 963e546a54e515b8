/*
 * Passes every message through LogSanitizer.sanitize before DebugTree writes it; the tag and
 * throwable pass unchanged.
 */
package com.garretec.mobile.util.logging

import timber.log.Timber

/**
 * Logcat output with secrets masked by [LogSanitizer].
 */
class RedactingLogTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, LogSanitizer.sanitize(message), t)
    }
}
