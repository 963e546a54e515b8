/*
 * Three kinds of subtitle source: internal, external local and online.
 */
package com.garretec.mobile.ui.player.subtitle

enum class SubtitleSource2 { INTERNAL, EXTERNAL_LOCAL, ONLINE }
