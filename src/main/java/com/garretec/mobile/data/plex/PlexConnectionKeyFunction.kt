package com.garretec.mobile.data.plex

/** 本地地址优先的排序键 */
private val PlexConnectionKeyFunction: (PlexConnection) -> Boolean = { !it.local }
