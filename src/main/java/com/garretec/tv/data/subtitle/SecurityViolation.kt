package com.garretec.tv.data.subtitle

/**
 * Entry triggered a security policy rejection.
 */
data class SecurityViolation(val reason: String, val fileName: String) : ExtractionResult()
