/*
 * Advances a shared progress value by speed times the seconds elapsed since lastTimeNanos, then
 * records this frame's time.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref

class ProgressIntegrator(
    val progress: MutableFloatState,
    val lastTimeNanos: Ref.LongRef,
    val speed: State<Number>
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        // 按帧间隔（秒）乘以速度累加进度
        val newProgress = this.progress.floatValue + (this.speed.value.toFloat() * ((frameTimeNanos - this.lastTimeNanos.element) / 1.0E9f))
        this.progress.floatValue = newProgress
        this.lastTimeNanos.element = frameTimeNanos
    }
}
