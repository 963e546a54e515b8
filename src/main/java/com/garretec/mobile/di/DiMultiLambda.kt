/*
 * Packs three callbacks behind one class, chosen by kind. Kind 0 turns the scope's Context into a
 * Jellyfin androidDevice. Kind 1 emits a layout node whose child has a rounded background in the
 * palette's handle color at half alpha. Any other kind emits a fixed text. Every kind other than 0
 * expects a Composer and an Int of change flags and returns Unit.
 */
package com.garretec.mobile.di

import android.content.Context
import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.f_2
import androidx.compose.ui.node.ComposeUiNode
import colors.ColorUtils
import com.garretec.mobile.ui.theme.ColorsAccessor
import drawing.Backgrounds
import org.jellyfin.sdk.android.androidDevice
import org.koin.core.scope.Scope
import runtime.ComposeIllegalState
import runtime.ComposerSetters
import shapes.Shapes

class DiMultiLambda(val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as Scope
            androidDevice(scope.get<Context>())
        }
        1 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // Same flag test as the other composable lambdas: bit 0 and whether the low two bits
            // equal 2; a false result skips everything down to composer.x().
            if (composer.D(1 and changed, (changed and 3) != 2)) {
                val modifier = W0_2.g(W0_2.e(Modifier.a_2.b, 1f), 22)
                val strategy = k_2.d(Alignment.a_2.e, false)
                val groupId = composer.y().hashCode()
                val scopeElements = composer.A()
                val modifierElements = f_2.c(composer, modifier)
                val constructor = ComposeUiNode.a_2.b_4
                // A null from composer.v() aborts before any node is emitted; the explicit
                // NullPointerException only runs if throwInvalidApplier returns, so this path can
                // never fall through.
                if (composer.v() == null) {
                    ComposeIllegalState.throwInvalidApplier()
                    throw NullPointerException()
                }
                // Emit the outer layout node and apply its policy, locals, key hash and modifier
                composer.s()
                // composer.n() picks between creating the node with the ComposeUiNode constructor
                // and calling composer.B(); the setters below run in both cases.
                if (composer.n()) {
                    composer.w(constructor)
                } else {
                    composer.B()
                }
                // The setters run in a fixed order: the value from k_2.d, the scope locals, the
                // key hash from composer.y(), a setter run with no value, and last the modifier
                // resolved against this composer.
                ComposerSetters.setValue(composer, strategy, ComposeUiNode.a_2.g_4)
                ComposerSetters.setValue(composer, scopeElements, ComposeUiNode.a_2.f_4)
                ComposerSetters.setKeyHash(composer, groupId, ComposeUiNode.a_2.i)
                ComposerSetters.runSetter(composer, ComposeUiNode.a_2.j)
                ComposerSetters.setValue(composer, modifierElements, ComposeUiNode.a_2.d_4)
                val modifier2 = W0_2.g(W0_2.q(Modifier.a_2.b, 32), 4)
                // The child's background is the current palette's handle color with its alpha set
                // to 0.5, clipped to a rounded shape.
                k_2.a(
                    Backgrounds.background(
                        modifier2,
                        ColorUtils.withAlpha(0.5f, ColorsAccessor.currentPalette(composer).handleColor()),
                        Shapes.rounded()
                    ),
                    composer,
                    0
                )
                // Closes what composer.s() opened above; both calls sit on the same path, so they
                // always pair.
                composer.K()
            } else {
                composer.x()
            }
            Unit
        }
        else -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.D(1 and changed, (changed and 3) != 2)) {
                // Draws the fixed string literal with default colors (0L); its trailing arguments
                // differ from BaiduTokenLambda's text call (6 and 131070 against 0 and 131066).
                C5_2.b(
                    "\u663e\u793a\u540d\u79f0\uff08\u53ef\u9009\uff09", null, 0L, 0L, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070
                )
            } else {
                composer.x()
            }
            Unit
        }
    }
}
