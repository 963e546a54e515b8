/*
 * Kind 0 sets the player view model's danmaku font scale from a Float value; other kinds call
 * target as a no-argument function.
 */
package com.garretec.mobile.ui.player

class DanmakuFontSizeHandler(
    private val kind: Int,
    private val target: Any,
) : (Any) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Any = when (kind) {
        0 -> (target as PlayerViewModel).setDanmakuFontScale(value as Float)
        else -> (target as () -> Any).invoke()
    }
}
