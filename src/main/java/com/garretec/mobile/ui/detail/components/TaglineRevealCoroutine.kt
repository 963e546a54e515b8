/*
 * Calls e on alpha and scale, waits 650 ms, then runs alpha.c and scale.c concurrently in children
 * of the given scope, returning only after both jobs finish.
 */
package com.garretec.mobile.ui.detail.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 标语显示的挂起块 —— 淡入 + 缩放 */
internal class TaglineRevealCoroutine(
    private val alpha: r.c_2<Float, r.o_2>,
    private val scale: r.c_2<Float, r.o_2>,
    private val displayText: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        alpha.e(0f)
        scale.e(1.025f)
        // The timings in this message are literal text, so changing the delay or the 2600 and 3000
        // values needs a matching edit here.
        Z8.a_2.d(
            "[DetailHeader] Hero tagline reveal start length=%d delayMs=650 fadeMs=2600 scaleMs=3000 color=#E6D8B8 font=serif",
            displayText.length,
        )
        delay(650L)
        val fade = scope.launch { alpha.c(0.86f, r.l_2.d(2600, 0, r.z_2.a)) }
        val settle = scope.launch { scale.c(1f, r.l_2.d(3000, 0, r.z_2.a)) }
        fade.join()
        settle.join()
        Z8.a_2.d("[DetailHeader] Hero tagline reveal complete length=%d", displayText.length)
    }
}
