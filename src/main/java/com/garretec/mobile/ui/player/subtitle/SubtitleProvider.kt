package com.garretec.mobile.ui.player.subtitle

/**
 * Subtitle provider abstraction.
 *
 * [WebDavSubtitleProvider] implements this interface to list sibling files
 * of a network video on a WebDAV server.
 */
interface SubtitleProvider
