package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕数据源接口。
 */
interface DanmakuDataSource
