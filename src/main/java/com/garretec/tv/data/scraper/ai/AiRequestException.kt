package com.garretec.tv.data.scraper.ai

import java.io.IOException

/**
 * An I/O failure whose message is only the failure category [reason].
 */
class AiRequestException(
    val reason: String,
) : IOException(reason)
