/*
 * Uses a badge's id as its key.
 */
package com.garretec.mobile.ui.mediabadge

import com.garretec.mobile.domain.mediabadge.MediaBadge

class MediaBadgeIdMapper : (MediaBadge) -> Any { override fun invoke(it: MediaBadge) = it.id }
