/*
 * Holds five slot lambdas that are built once, when the object is first initialised. Each wraps a
 * content class through i0.h_2 with false and a fixed integer, then is cast to the Function type
 * its slot expects. Every read of a field returns that same instance. closeButtonLambda reuses
 * ButtonLabelContent with variant 0.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

object ComposableSingletons {
    @JvmStatic
    val rowSlotLambdaA: Function3<RowScope, Composer, Int, Unit> =
        i0.h_2(false, 1441260477, EpisodeSelectButton()) as Function3<RowScope, Composer, Int, Unit>

    @JvmStatic
    val slotContentLambda: Function2<Composer, Int, Unit> =
        i0.h_2(false, -140931901, com.garretec.mobile.di.FanartServiceModule(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val rowSlotLambdaB: Function3<RowScope, Composer, Int, Unit> =
        i0.h_2(false, 2076730178, CancelButton()) as Function3<RowScope, Composer, Int, Unit>

    @JvmStatic
    val closeButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        i0.h_2(false, -1016748975, ButtonLabelContent(0)) as Function3<RowScope, Composer, Int, Unit>

    @JvmStatic
    val itemPlaceholderLambda: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        i0.h_2(false, 1362523070, ItemPlaceholderContent()) as Function4<LazyItemScope, Int, Composer, Int, Unit>
}
