package com.garretec.mobile.ui.player.danmaku

/** A failure of the danmaku API that is not a transport error. */
sealed class DanmakuApiException(message: String) : Exception(message) {
    /** The API answered, but with no usable comments. */
    object EmptyResult : DanmakuApiException("No danmaku comments")
}
