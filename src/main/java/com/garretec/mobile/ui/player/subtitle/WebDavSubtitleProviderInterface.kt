/*
 * Marker interface that places WebDavSubtitleProvider under the SubtitleProvider type.
 */
package com.garretec.mobile.ui.player.subtitle

interface WebDavSubtitleProviderInterface : SubtitleProvider
