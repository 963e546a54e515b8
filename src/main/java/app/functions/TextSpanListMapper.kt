/*
 * Turns one input by a fixed kind code, where any kind but 0 rebuilds a j_2 from a saved list of
 * fourteen slots. Each slot is restored through its own saver from i_2, or through
 * ColorConversions for the two color slots. The results go to the j_2 constructor by position, so
 * the slot order must match the order the saving side wrote. Slot 5 is never read, and null is
 * passed in its place.
 */
package app.functions

import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.i_2
import androidx.compose.ui.text.j_2
import fonts.StyleValue
import fonts.SynthesisValue
import graphics.ColorConversions
import graphics.ColorPalette
import graphics.ShadowValue
import locales.LocaleSet
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.C
import style.DecorationValue
import style.ShiftValue
import style.TransformValue
import units.UnitValue

/** Shared Function1 implementation; [kind] 1 restores a [j_2] from its saved list form. */
class TextSpanListMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).C()
            else -> {
                // Slots 0, 1, 7 and 11 are required, and null in any of them makes `!!` throw
                // NullPointerException. The other restored slots reach j_2 as null when they are
                // null, or when they are false and their saver is not a NonNullValueClassSaver.
                // Slot 6 is passed as a nullable String.
                val b = value as List<*>
                // Colors are saved as ARGB ints, or `false` when unspecified.
                j_2(
                    b[0]?.let {
                        // A saved false becomes ColorPalette.UNSPECIFIED, and any other value must
                        // be an Int or the cast throws ClassCastException.
                        if (it == false) ColorPalette(ColorPalette.UNSPECIFIED)
                        else ColorPalette(ColorConversions.fromArgb(it as Int))
                    }!!.value,
                    (if (b[1] != null) i_2.w.restore.invoke(b[1]) as UnitValue else null)!!.packed,
                    if (b[2] == false && (i_2.n as Any) !is NonNullValueClassSaver<*, *> || b[2] == null) null
                    else i_2.n.restore.invoke(b[2]) as androidx.compose.ui.text.font.i_2,
                    if (b[3] == false && (i_2.u as Any) !is NonNullValueClassSaver<*, *> || b[3] == null) null
                    else i_2.u.restore.invoke(b[3]) as StyleValue,
                    if (b[4] == false && (i_2.v as Any) !is NonNullValueClassSaver<*, *> || b[4] == null) null
                    else i_2.v.restore.invoke(b[4]) as SynthesisValue,
                    null,
                    b[6] as String?,
                    (if (b[7] != null) i_2.w.restore.invoke(b[7]) as UnitValue else null)!!.packed,
                    if (b[8] == false && (i_2.o as Any) !is NonNullValueClassSaver<*, *> || b[8] == null) null
                    else i_2.o.restore.invoke(b[8]) as ShiftValue,
                    if (b[9] == false && (i_2.l as Any) !is NonNullValueClassSaver<*, *> || b[9] == null) null
                    else i_2.l.restore.invoke(b[9]) as TransformValue,
                    if (b[10] == false && (i_2.z as Any) !is NonNullValueClassSaver<*, *> || b[10] == null) null
                    else i_2.z.restore.invoke(b[10]) as LocaleSet,
                    b[11]?.let {
                        // The second color slot follows the same false-or-ARGB rule as slot 0, and
                        // its unwrapped value is passed on.
                        if (it == false) ColorPalette(ColorPalette.UNSPECIFIED)
                        else ColorPalette(ColorConversions.fromArgb(it as Int))
                    }!!.value,
                    if (b[12] == false && (i_2.k as Any) !is NonNullValueClassSaver<*, *> || b[12] == null) null
                    else i_2.k.restore.invoke(b[12]) as DecorationValue,
                    if (b[13] == false && (i_2.p as Any) !is NonNullValueClassSaver<*, *> || b[13] == null) null
                    else i_2.p.restore.invoke(b[13]) as ShadowValue,
                    49184
                )
            }
        }
    }
}
