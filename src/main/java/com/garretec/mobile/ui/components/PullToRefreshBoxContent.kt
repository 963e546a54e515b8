/*
 * Composes the screen content inside one layout node whose modifier is W0_2.c extended through
 * t0_2.a with a u0_2 block built from scrollState and progressAnim. The u0_2 block is kept in the
 * composer and rebuilt only when either input reports a change or no value is stored yet. The node
 * is then created or reused, its policy, locals, hash and modifier are set in a fixed order
 * through B1_2, and content runs with BoxScopeInstance before composer.K.
 */
package com.garretec.mobile.ui.components

import R7.u0_2
import Z.k_2
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.W0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import b0.B1_2
import i0.h_2
import r.c_2
import r.o_2
import v0.t0_2

/**
 * Lays out the screen content in a box whose graphics layer is driven
 * by the pull state and the progress animation.
 */
class PullToRefreshBoxContent(
    val scrollState: k_2,
    val progressAnim: c_2<Float, o_2>,
    val content: h_2,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        scope: BoxScope,
        composer: Composer,
        i: Int,
    ) {
        // Bit 0 of i and whether the bits under mask 0x11 differ from 16 are handed to composer.D;
        // for i = 16 the second argument is false, and when composer.D returns false only
        // composer.x() runs.
        if (composer.D(i and 1, (i and 0x11) != 16)) {
            val hMod = W0_2.c
            val changed = composer.M(scrollState) or composer.m(progressAnim)
            var layerBlock = composer.g()
            // Composer.Empty is the sentinel for no stored value, so the first pass always builds
            // the u0_2 block and hands it to composer.F.
            if (changed || layerBlock == Composer.Empty) {
                layerBlock = u0_2(
                    1,
                    scrollState,
                    progressAnim,
                )
                composer.F(layerBlock)
            }
            val layered = t0_2.a(hMod, layerBlock as (Any?) -> Unit)
            // Alignment.a_2.a with false becomes the box measure policy that is later set on the
            // node under ComposeUiNode.a_2.g_4.
            val boxAlign = androidx.compose.foundation.layout.k_2.d(
                Alignment.a_2.a,
                false,
            )
            val compositeKeyHash = java.lang.Long.hashCode(
                composer.y(),
            )
            val localMap = composer.A()
            val modifier = androidx.compose.ui.f_2.c(
                composer,
                layered,
            )
            val nodeFactory = ComposeUiNode.a_2.b_4
            // b0.j_2.b() is called whenever composer.v() is null, before the node is created or
            // reused.
            if (composer.v() == null) {
                b0.j_2.b()
            }
            composer.s()
            // composer.n() chooses between composer.w with the node factory and composer.B; the
            // B1_2 setters after it run the same way in both cases.
            if (composer.n()) {
                composer.w(nodeFactory)
            } else {
                composer.B()
            }
            B1_2.c(
                composer,
                boxAlign,
                ComposeUiNode.a_2.g_4,
            )
            B1_2.c(
                composer,
                localMap,
                ComposeUiNode.a_2.f_4,
            )
            B1_2.a(
                composer,
                compositeKeyHash,
                ComposeUiNode.a_2.i,
            )
            B1_2.b(composer, ComposeUiNode.a_2.j)
            B1_2.c(
                composer,
                modifier,
                ComposeUiNode.a_2.d_4,
            )
            // The flag value 6 is passed to content along with BoxScopeInstance rather than the
            // incoming scope.
            content.invoke(BoxScopeInstance, composer, 6)
            composer.K()
        } else {
            composer.x()
        }
    }
}
