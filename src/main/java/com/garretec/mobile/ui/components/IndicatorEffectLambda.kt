/*
 * Dispatches on tag: tag 0 ignores its argument, logs an anchor message and wraps the captured
 * MutableState in an IndicatorDisposeResult, while any other tag passes the captured
 * HttpHeadersMap and the argument, cast to Int, to HttpHeadersMap.b.
 */
package com.garretec.mobile.ui.components

import androidx.compose.runtime.MutableState
import io.ktor.http.cio.HttpHeadersMap

class IndicatorEffectLambda(
    val tag: Int,
    val captured: Any,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (tag) {
        0 -> {
            val parentAnchored = captured as MutableState<Boolean?>
            Z8.a_2.a.d("[CinematicRefresh] indicator attached anchor=standalone")
            IndicatorDisposeResult(parentAnchored)
        }
        else -> HttpHeadersMap.b(captured as HttpHeadersMap, p1 as Int)
    }
}
