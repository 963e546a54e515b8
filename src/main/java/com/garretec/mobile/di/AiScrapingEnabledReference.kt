/*
 * Adapts AppSettings into a no-argument function that reads the AI scraping flag again on every
 * call.
 */
package com.garretec.mobile.di

import app.settings.AppSettings

class AiScrapingEnabledReference(private val receiver: AppSettings) : () -> Boolean {
    override fun invoke(): Boolean = receiver.isAiScrapingEnabled()
}
