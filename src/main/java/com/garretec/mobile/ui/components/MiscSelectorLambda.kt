/*
 * Selects one of three conversions by mode: mode 0 passes a SemanticsPropertyReceiver to F_2.d and
 * returns Unit, mode 1 formats a codec profile level, and any other mode passes an HttpMethod to
 * CharsKt.b.
 */
package com.garretec.mobile.ui.components

import U0.F_2
import android.media.MediaCodecInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.ktor.http.HttpMethod
import io.ktor.http.cio.internals.CharsKt

class MiscSelectorLambda(
    val mode: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            F_2.d(p1 as SemanticsPropertyReceiver)
            Unit
        }
        // Profile and level are joined with a colon, so profile 8 and level 256 give "8:256"; an
        // argument of another type fails the cast.
        1 -> {
            val format = p1 as MediaCodecInfo.CodecProfileLevel
            val profileCode = format.profile
            val profileLabel = profileCode.toString()
            val levelCode = format.level
            "$profileLabel:$levelCode"
        }
        else -> CharsKt.b(p1 as HttpMethod)
    }
}
