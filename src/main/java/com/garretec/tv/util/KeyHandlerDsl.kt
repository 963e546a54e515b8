package com.garretec.tv.util

import kotlin.DslMarker

/**
 * DSL marker for consistent Key Handler implementation.
 *
 * Use this annotation on DSL builder types to prevent
 * accidental nesting of key handlers.
 */
@DslMarker
annotation class KeyHandlerDsl
