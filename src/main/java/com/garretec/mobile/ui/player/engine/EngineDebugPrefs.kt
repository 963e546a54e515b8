/*
 * Declares two private string constants and nothing else.
 */
package com.garretec.mobile.ui.player.engine

object EngineDebugPrefs {
    private const val PREFS = "garretec_engine_debug"
    private const val KEY = "engine_override"
}
