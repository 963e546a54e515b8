package com.garretec.mobile.data.plex

/** 直连优先，relay 置后 */
private val PlexConnectionSelector = compareBy<PlexConnection> { it.relay }
