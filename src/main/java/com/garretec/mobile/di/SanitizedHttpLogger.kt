package com.garretec.mobile.di

import timber.log.Timber
import com.garretec.mobile.util.logging.LogSanitizer
import okhttp3.logging.HttpLoggingInterceptor

class SanitizedHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Every message passes through LogSanitizer before it reaches Timber at debug level.
        Timber.d(LogSanitizer.sanitize(message))
    }
}
