/*
 * Keeps each player composable slot as one stored lambda, so callers pass the same instance on
 * every recomposition instead of building a new lambda each time. Each of the seven properties
 * wraps a single composable with no parameters. Five of them come from the membership package.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.membership.AbandonMessageOrSubtitleIconLambda
import com.garretec.mobile.ui.membership.AbandonTitleOrAudioIconLambda
import com.garretec.mobile.ui.membership.ChatIconOrPaymentLambda
import com.garretec.mobile.ui.membership.MembershipBarLambda
import com.garretec.mobile.ui.membership.PipIconComposable

/**
 * All seven lambdas are created together when the object is first accessed and are kept for the
 * life of the process.
 */
internal object PlayerComponentLambdas {

    internal val membershipBar: @Composable () -> Unit =
        @Composable { MembershipBarLambda() }

    internal val toggleOnContent: @Composable () -> Unit =
        @Composable { ToggleOnContent() }

    internal val toggleOffContent: @Composable () -> Unit =
        @Composable { ToggleOffContent() }

    internal val abandonMessageOrSubtitleIcon: @Composable () -> Unit =
        @Composable { AbandonMessageOrSubtitleIconLambda() }

    internal val chatIconOrPayment: @Composable () -> Unit =
        @Composable { ChatIconOrPaymentLambda() }

    internal val abandonTitleOrAudioIcon: @Composable () -> Unit =
        @Composable { AbandonTitleOrAudioIconLambda() }

    internal val pipIcon: @Composable () -> Unit =
        @Composable { PipIconComposable() }
}
