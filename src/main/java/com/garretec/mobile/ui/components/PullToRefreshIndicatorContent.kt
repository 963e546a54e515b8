/*
 * Draws the refresh indicator as a column placed in the box through scope.g: a spinner drawn by
 * SpinnerDrawLambda on a modifier built with 40.0f, and below it a label whose text follows the
 * LoadState and the releasing flag. Nothing is drawn when the phase is Idle unless the clamped
 * pull fraction is above 0.005 and progressAnim is at exactly 1. The spinner's size, alpha and
 * sweep come from the pull fraction and, in Merging, fade as contentAnim rises. The spinner lambda
 * is kept in the composer and rebuilt on input changes, while the MiscSelectorLambda(0) instance
 * is built only once.
 */
package com.garretec.mobile.ui.components

import U0.s_2
import Z.k_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.H0_2
import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.u_2
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.resources.StringResources
import b0.B1_2
import r.M_2
import r.c_2
import r.l_2
import r.o_2
import r.z_2
import t.F_2
import t.q_2
import t.v_2
import v0.i0_2

// Cinematic refresh indicator: spinner canvas with a status pill underneath.
class PullToRefreshIndicatorContent(
    val scrollState: k_2,
    val progressAnim: c_2<Float, o_2>,
    val contentAnim: c_2<Float, o_2>,
    val phase: MutableState<LoadState>,
    val releasing: MutableState<Boolean>,
    val settleAnim: c_2<Float, o_2>,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxScope, composer: Composer, i: Int) {
        var changed = i
        // When neither bit 1 nor bit 2 of i is set, 4 or 2 is added depending on
        // composer.M(scope); a value the caller already set is kept.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.M(scope)) 4 else 2)
        }
        // Mask 0x13 keeps bits 0, 1 and 4, so the test is false only when bits 1 and 4 are set and
        // bit 0 is clear: changed 18 or 22 give false, changed 20 gives true.
        if (composer.D(changed and 1, (changed and 0x13) != 18)) {
            // The 0-to-360 value produced here reaches SpinnerDrawLambda as spinTransition and
            // offsets the Loading spokes' start angles.
            val indicatorAnim = M_2.a(
                M_2.c("refresh", composer, 0),
                0.0f,
                360.0f,
                l_2.a(l_2.d(870, 0, z_2.d, 2), null, 6),
                "rotation",
                composer,
                29112,
                0,
            )
            // Pull fraction clamped to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
            var targetIndicatorScale = scrollState.a().coerceIn(0.0f, 1.0f)
            // In Idle with a fraction of 0.005 or less, or with progressAnim away from 1.0, the
            // branch only calls composer.N and draws nothing.
            if (phase.value == LoadState.Idle &&
                (!(targetIndicatorScale > 0.005f) || progressAnim.d() != 1.0f)
            ) {
                composer.N(-588722776)
            } else {
                composer.N(-581588405)
                // Outside Idle the spinner is always full size and full sweep, whatever the pull
                // distance.
                if (phase.value != LoadState.Idle) {
                    targetIndicatorScale = 1.0f
                }
                // During Merging the indicator fades as contentAnim grows: contentAnim 0.25 gives
                // 0.75, and 1.0 gives 0.0.
                val mergingAlpha = if (phase.value == LoadState.Merging) {
                    1.0f - contentAnim.d()
                } else {
                    1.0f
                }
                // offsetScale becomes SpinnerDrawLambda's strokeOffset, whose value above 7.0
                // decides whether the arc, spokes or check mark are drawn.
                val offsetScale = I8.a_2.a(targetIndicatorScale, 17.0f, 3.0f, mergingAlpha)
                // In Idle the alpha follows the pull, so a fraction of 0.5 gives 0.5; in other
                // phases it is 1.0 times mergingAlpha, for example 0.75 during Merging with
                // contentAnim at 0.25. It is passed only to SpinnerDrawLambda.
                val pillAlpha = (if (phase.value == LoadState.Idle) targetIndicatorScale else 1.0f) * mergingAlpha
                // Idle picks between release and pull text by releasing; Loading has its own text,
                // and Done, Merging and every other phase share the done text.
                val labelRes = when (phase.value) {
                    LoadState.Idle -> if (releasing.value) {
                        StringResources.cinematic_refresh_release
                    } else {
                        StringResources.cinematic_refresh_pull
                    }
                    LoadState.Loading -> StringResources.cinematic_refresh_loading
                    else -> StringResources.cinematic_refresh_done
                }
                val anchorMod = Modifier.a_2.b
                val aligned = scope.g(
                    anchorMod,
                    Alignment.a_2.b,
                )
                // The value 12 serves both as the column's offset passed to H0_2.j and as the pill
                // padding passed to H0_2.g.
                val rimTop = 12
                val lift = H0_2.j(
                    aligned,
                    0.0f,
                    rimTop.toFloat(),
                    0.0f,
                    0.0f,
                    13,
                )
                val columnPolicy = u_2.a(
                    Arrangement.c,
                    Alignment.a_2.n,
                    composer,
                    48,
                )
                val groupHash = java.lang.Long.hashCode(
                    composer.y(),
                )
                val map = composer.A()
                val materialized = androidx.compose.ui.f_2.c(
                    composer,
                    lift,
                )
                // Node setup follows the same sequence as PullToRefreshBoxContent, with the column
                // policy in place of a box policy.
                val nodeFactory = ComposeUiNode.a_2.b_4
                if (composer.v() == null) {
                    b0.j_2.b()
                }
                composer.s()
                if (composer.n()) {
                    composer.w(nodeFactory)
                } else {
                    composer.B()
                }
                B1_2.c(
                    composer,
                    columnPolicy,
                    ComposeUiNode.a_2.g_4,
                )
                B1_2.c(
                    composer,
                    map,
                    ComposeUiNode.a_2.f_4,
                )
                B1_2.a(
                    composer,
                    groupHash,
                    ComposeUiNode.a_2.i,
                )
                B1_2.b(composer, ComposeUiNode.a_2.j)
                B1_2.c(
                    composer,
                    materialized,
                    ComposeUiNode.a_2.d_4,
                )
                val boxMod = W0_2.m(
                    anchorMod,
                    40.0f,
                )
                // Any change among these six inputs forces a new SpinnerDrawLambda; phase and
                // releasing are left out because the lambda reads their value each time it draws.
                val drawSpinner = composer.h(offsetScale) or composer.m(contentAnim) or
                    composer.h(pillAlpha) or composer.h(targetIndicatorScale) or
                    composer.M(indicatorAnim) or composer.m(settleAnim)
                val spinnerDraw = composer.g()
                val spinnerContent = if (!drawSpinner && spinnerDraw != Composer.Empty) {
                    spinnerDraw
                } else {
                    SpinnerDrawLambda(
                        offsetScale,
                        contentAnim,
                        pillAlpha,
                        targetIndicatorScale,
                        settleAnim,
                        phase,
                        releasing,
                        indicatorAnim,
                    ).also { composer.F(it) }
                }
                F_2.a(
                    boxMod,
                    spinnerContent as (Any?) -> Unit,
                    composer,
                    6,
                )
                // The label is skipped in Idle while the fraction is at most 0.35 and in Merging
                // once contentAnim reaches 0.33; fraction 0.5 in Idle shows it, contentAnim 0.4 in
                // Merging hides it.
                if (!(targetIndicatorScale > 0.35f) && phase.value == LoadState.Idle ||
                    phase.value == LoadState.Merging && !(contentAnim.d() < 0.33f)
                ) {
                    composer.N(1989250809)
                } else {
                    composer.N(1999468998)
                    val pillLabel = S0.e_2.b(composer, labelRes)
                    val pillMod = H0_2.j(
                        anchorMod,
                        0.0f,
                        2.0f,
                        0.0f,
                        0.0f,
                        13,
                    )
                    // The i0_2.b colour at 0.65 and the pill shape go into q_2.b, and i0_2.d at
                    // 0.18 with width 0.5 goes into v_2.a on that result.
                    val pillScale = i0_2.c(
                        0.65f,
                        i0_2.b,
                    )
                    val pillShape = G.e_2.a
                    val pillShadow = q_2.b(
                        pillMod,
                        pillScale,
                        pillShape,
                    )
                    val pillGlass = i0_2.d
                    val pillFill = v_2.a(
                        pillShadow,
                        0.5f,
                        i0_2.c(
                            0.18f,
                            pillGlass,
                        ),
                        pillShape,
                    )
                    val padded = H0_2.g(
                        pillFill,
                        rimTop.toFloat(),
                        5,
                    )
                    // The MiscSelectorLambda(0) instance captures nothing, so it is built once
                    // when the stored value is Composer.Empty and never rebuilt.
                    val rememberedSemantics = composer.g()
                    val pillTap = if (rememberedSemantics == Composer.Empty) {
                        MiscSelectorLambda(
                            0,
                        ).also { composer.F(it) }
                    } else {
                        rememberedSemantics
                    }
                    // The pill modifier passes false and the MiscSelectorLambda(0) instance to
                    // s_2.a.
                    val pillModifier = s_2.a(
                        padded,
                        false,
                        pillTap as (Any?) -> Unit,
                    )
                    // Label size 12 from j1.u_2.c, with i0_2.d as the colour argument passed to
                    // C5_2.b.
                    val labelSize = j1.u_2.c(
                        12,
                    )
                    val textFlags = 200064
                    C5_2.b(
                        pillLabel,
                        pillModifier,
                        pillGlass,
                        labelSize,
                        androidx.compose.ui.text.font.i_2.h,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        1,
                        0,
                        null,
                        composer,
                        textFlags,
                        3072,
                        122832,
                    )
                }
                // composer.E follows either label branch and composer.K follows the column's
                // content, and the outer composer.E follows both outer branches.
                composer.E()
                composer.K()
            }
            composer.E()
        } else {
            composer.x()
        }
    }
}
