/*
 * Handles one value by kind. Kind 0 writes a String into a MutableState, capped at six characters.
 * Any other kind passes a SubtitleInfo's mime type, name and URI to
 * PlayerViewModel.injectLocalSubtitle and logs the result with Timber.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.mobile.ui.player.subtitle.SubtitleInfo
import timber.log.Timber

/**
 * 合并输入回调
 * kind=0: 验证码输入（最多 6 位）
 * 其他: 本地字幕点击
 */
class AuthInputCallback(private val kind: Int, private val target: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val s = value as String
                target as MutableState<String>
                // Longer input is cut rather than rejected: "1234567" stores "123456", and shorter
                // or empty input is stored unchanged.
                target.value = if (s.length > 6) s.take(6) else s
            }
            else -> {
                val sub = value as SubtitleInfo
                Timber.i(
                    "[SubtitleControl] Local subtitle clicked: %s (URI: %s, scheme: %s, mimeType: %s)",
                    sub.name,
                    sub.uri,
                    sub.uri.scheme,
                    sub.mimeType
                )
                val success = (target as PlayerViewModel).injectLocalSubtitle(
                    sub.mimeType,
                    sub.name,
                    sub.uri
                )
                // The Boolean result is only logged. A false result writes the subtitle name at
                // error level and changes nothing else.
                if (success) {
                    Timber.i("[SubtitleControl] Local subtitle injection initiated successfully")
                } else {
                    Timber.e("[SubtitleControl] Failed to inject local subtitle: %s", sub.name)
                }
            }
        }
    }
}
