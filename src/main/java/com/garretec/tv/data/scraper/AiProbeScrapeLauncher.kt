/*
 * Wraps parsing of one fixed file name as a suspend call that runs inside a supplied coroutine
 * context.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.data.scraper.ai.DeferralContext
import kotlinx.coroutines.withContext

class AiProbeScrapeLauncher(
    private val aiProbe: DeferralContext,
    private val scraper: AIScraper,
    private val fileName: String
) {
    /**
     * withContext suspends the caller until parsing finishes, then returns its result untyped.
     */
    suspend operator fun invoke(): Any? = withContext(aiProbe) { 
        scraper.parseFilename(fileName) 
    }
}
