/*
 * Provides a mapper that keys each media item by its id.
 */
package com.garretec.mobile.ui.home.components.emby

import com.garretec.tv.data.model.UnifiedMediaItem

internal val MediaIdMapper: (UnifiedMediaItem) -> String = { it.id }
