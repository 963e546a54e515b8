package com.garretec.mobile.di

import logging.AppLogger
import com.garretec.mobile.util.logging.LogSanitizer
import okhttp3.logging.HttpLoggingInterceptor

class SanitizedHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Every message passes through LogSanitizer before it reaches AppLogger at debug level.
        AppLogger.d(LogSanitizer.sanitize(message))
    }
}
