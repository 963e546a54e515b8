/*
 * Routes one value by kind. Kind 0 stores a String in a MutableState unchanged. Kind 1 passes a
 * numeric State as a Float to the GraphicsLayerScope's b. Any other kind hands a VideoQualityInfo
 * to PlayerViewModel.selectQuality.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.garretec.mobile.ui.player.PlayerViewModel
import episode.VideoQualityInfo

/**
 * 合并值回调
 * kind=0: 文本输入变更
 * kind=1: graphicsLayer 透明度
 * 其他: 画质选择
 */
class AuthValueCallback(private val kind: Int, private val target: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val s = value as String
                target as MutableState<String>
                target.value = s
            }
            1 -> {
                val scope = value as GraphicsLayerScope
                // The State must hold a Number, so a Double 0.5 becomes 0.5f. Any other type
                // throws a ClassCastException.
                scope.b(((target as State<*>).value as Number).toFloat())
            }
            else -> (target as PlayerViewModel).selectQuality(value as VideoQualityInfo)
        }
    }
}
