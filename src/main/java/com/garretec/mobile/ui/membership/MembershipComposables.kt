/*
 * Holds one shared composable lambda for each part of the membership limit dialog, each wrapping a
 * content object with a fixed variant, so the same instance is reused on every recomposition.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts are needed because composableLambdaInstance returns a ComposableLambda rather than the
 * specific function types declared here.
 */
@Suppress("UNCHECKED_CAST")
object MembershipComposables {
    val limitIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(-1376189686, false, MembershipLimitIcon(0)) as Function2<Composer, Int, Unit>
    val limitLaterButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1814209787, false, MembershipDismissButtonContent(0)) as Function3<RowScope, Composer, Int, Unit>
    val limitOpenButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2094895107, false, MembershipButtonContent(0)) as Function3<RowScope, Composer, Int, Unit>
}
