/*
 * Kinds of origin from which a set of danmaku can be loaded.
 */
package com.garretec.mobile.ui.player.danmaku

enum class DanmakuSource {
    REMOTE_API,
    LOCAL_FILE,
    WEBDAV,
    SMB,
    JELLYFIN_API
}
