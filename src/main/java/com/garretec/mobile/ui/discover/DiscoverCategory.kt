package com.garretec.mobile.ui.discover

/**
 * 搜索分类：影片 / 人物 / AI
 */
enum class DiscoverCategory { MEDIA, PEOPLE, AI, }
