/*
 * Names the three danmaku formats that a local danmaku file can carry.
 */
package com.garretec.mobile.ui.player.danmaku

enum class DanmakuFormat {
    XML,
    JSON,
    ASS
}
