/*
 * Acts as a three-argument slot function whose kind value picks one of three bodies. Kind 0 takes
 * a modifier and returns it joined with a draw step that uses a colour read from F2_2.a. Kinds 1
 * and 2 take a row or lazy-item scope, emit a text label or a settings title entry, and return
 * Unit. In every kind the second argument must be the Composer and the third an Int, or the casts
 * throw.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.F2_2
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.draw.DrawModifiers
import app.res.StringResources
import com.garretec.mobile.app.resources.Strings
import com.garretec.mobile.ui.settings.design.SettingsComponents

class ComposeSlotLambda(@JvmField val kind: Int) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                // Draws the selection highlight colour behind the modified element
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Int)
                composer.N(-2126899193)
                val color = composer.consume(F2_2.a).a
                val colorChanged = composer.changed(color)
                var value = composer.g()
                // A new HighlightDrawer is built only when the colour differs from the last pass
                // or the value read back is Composer.Empty. Otherwise the stored drawer is reused,
                // so the draw lambda stays the same object while the colour holds.
                if (colorChanged || value === Composer.Empty) {
                    value = HighlightDrawer(color)
                    composer.F(value)
                }
                val joined = modifier.then(DrawModifiers.onDraw(Modifier, value as (Any?) -> Any?))
                composer.E()
                joined
            }
            1 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val intVal = p3 as Int
                // The flag test uses masks: (intVal and 17) != 16 is false only when bit 4 is set
                // and bit 0 is clear, so 16 gives false while 17 or 0 give true. When D returns
                // false, only composer.x() runs and no label is emitted.
                if (!composer.D(intVal and 1, (intVal and 17) != 16)) {
                    composer.x()
                } else {
                    C5_2.b(
                        StringResources.string(
                            composer,
                            Strings.membership_payment_dismiss
                        ),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
                Unit
            }
            else -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val intVal = p3 as Int
                if (!composer.D(intVal and 1, (intVal and 17) != 16)) {
                    composer.x()
                } else {
                    SettingsComponents.TitleWithSubtitle(
                        StringResources.string(
                            composer,
                            Strings.danmaku_section_appearance
                        ),
                        StringResources.string(
                            composer,
                            Strings.settings_double_tap_reset
                        ),
                        true,
                        composer,
                        384,
                        0
                    )
                }
                Unit
            }
        }
    }
}
