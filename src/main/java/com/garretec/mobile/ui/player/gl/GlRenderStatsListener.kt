package com.garretec.mobile.ui.player.gl

/**
 * Marker interface for GL render statistics listeners.
 */
interface GlRenderStatsListener
