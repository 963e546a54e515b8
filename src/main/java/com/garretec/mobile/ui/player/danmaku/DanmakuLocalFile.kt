package com.garretec.mobile.ui.player.danmaku

import android.net.Uri

/**
 * 本地弹幕文件
 */
data class DanmakuLocalFile(
    val uri: Uri,
    val name: String,
    val format: DanmakuFormat
)
