/*
 * Runs four regex replacements in a fixed order. Each keeps its captured prefix and puts MASK
 * where the value was.
 */
package com.garretec.mobile.util.logging

/**
 * Masks secrets in log text before it is written or leaves the device: bearer tokens, token,
 * key, password and secret values in JSON, query strings and headers, and e-mail addresses.
 */
object LogSanitizer {
    private const val MASK = "***"

    private val bearer = Regex("(?i)(bearer\\s+)[A-Za-z0-9._~+/=-]+")
    private val jsonSecret = Regex(
        "(?i)(\"[A-Za-z_]*(?:token|password|secret|api_?key|sign)[A-Za-z_]*\"\\s*:\\s*\")[^\"]*(\")",
    )
    /**
     * A pair value runs until &, whitespace, comma, semicolon or a double quote. For
     * token=abc&x=1, only abc is masked.
     */
    private val pairSecret = Regex(
        "(?i)((?:[A-Za-z_-]*(?:token|password|secret|api_?key|apikey|sign))\\s*[=:]\\s*)[^&\\s,;\"]+",
    )
    private val email = Regex("([A-Za-z0-9._%+-])[A-Za-z0-9._%+-]*(@[A-Za-z0-9.-]+\\.[A-Za-z]{2,})")

    fun sanitize(text: String): String = text
        .replace(bearer) { it.groupValues[1] + MASK }
        .replace(jsonSecret) { it.groupValues[1] + MASK + it.groupValues[2] }
        .replace(pairSecret) { it.groupValues[1] + MASK }
        .replace(email) { it.groupValues[1] + MASK + it.groupValues[2] }
}
