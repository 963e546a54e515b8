/*
 * Holds the private folder names for cached SMB and online subtitle files.
 */
package com.garretec.mobile.ui.player.subtitle

object SubtitleCacheDirs {
    private const val SMB_CACHE_DIR = "subtitle_cache"

    private const val ONLINE_CACHE_DIR = "online_subtitles"
}
