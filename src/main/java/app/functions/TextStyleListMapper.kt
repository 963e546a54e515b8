/*
 * Turns one input by a fixed kind code, where any kind but 0 rebuilds an h_2 from a saved list of
 * nine slots. Each slot is restored through a matching saver from i_2 or PlatformSavers. The
 * results go to h_2 by position, so the slot order has to follow what the saving side wrote.
 */
package app.functions

import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.h_2
import androidx.compose.ui.text.i_2
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.b0
import style.AlignmentValue
import style.DirectionValue
import style.HyphenValue
import style.IndentValue
import style.LineBreakValue
import style.LineHeightMode
import style.MotionValue
import texts.PlatformSavers
import texts.PlatformStyle
import units.UnitValue

/** Shared Function1 implementation; [kind] 1 restores an [h_2] from its saved list form. */
class TextStyleListMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).b0()
            else -> {
                // Slots 0, 1, 2, 6 and 7 are required, and null in them makes `!!` throw
                // NullPointerException. Slot 6 also throws when it is false and lineBreakSaver is
                // not a NonNullValueClassSaver. For required slots only the unwrapped value or
                // packed field is passed, not the wrapper.
                val d = value as List<*>
                // Slots 3, 4, 5 and 8 may reach h_2 as null, so the constructor must accept null
                // for them.
                val a = d[0]
                // A saved `false` means "not set" unless the saver handles non-null value classes.
                h_2(
                    (if (a != null) i_2.r.restore.invoke(a) as AlignmentValue else null)!!.value,
                    (if (d[1] != null) i_2.s.restore.invoke(d[1]) as DirectionValue else null)!!.value,
                    (if (d[2] != null) i_2.w.restore.invoke(d[2]) as UnitValue else null)!!.packed,
                    if (d[3] == false && (i_2.m as Any) !is NonNullValueClassSaver<*, *> || d[3] == null) null
                    else i_2.m.restore.invoke(d[3]) as IndentValue,
                    if (d[4] == false && (PlatformSavers.platformStyleSaver as Any) !is NonNullValueClassSaver<*, *>
                        || d[4] == null) null
                    else PlatformSavers.platformStyleSaver.restore.invoke(d[4]) as PlatformStyle,
                    if (d[5] == false && (i_2.B as Any) !is NonNullValueClassSaver<*, *> || d[5] == null) null
                    else i_2.B.restore.invoke(d[5]) as LineHeightMode,
                    (if (d[6] == false && (PlatformSavers.lineBreakSaver as Any) !is NonNullValueClassSaver<*, *>
                        || d[6] == null) null
                    else PlatformSavers.lineBreakSaver.restore.invoke(d[6]) as LineBreakValue)!!.value,
                    (if (d[7] != null) i_2.t.restore.invoke(d[7]) as HyphenValue else null)!!.value,
                    if (d[8] == false && (PlatformSavers.motionSaver as Any) !is NonNullValueClassSaver<*, *>
                        || d[8] == null) null
                    else PlatformSavers.motionSaver.restore.invoke(d[8]) as MotionValue
                )
            }
        }
    }
}
