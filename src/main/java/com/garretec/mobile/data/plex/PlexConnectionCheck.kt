package com.garretec.mobile.data.plex

/** 排除 plex.direct 地址 */
private val PlexConnectionCheck: (PlexConnection) -> Boolean = { !it.isPlexDirect }
