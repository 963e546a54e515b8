/*
 * Packs three callbacks chosen by mode, and primary and secondary are cast differently in each.
 * Mode 0 passes a review list and a MutableState to lazy-list setup. Mode 1 forwards an opacity to
 * DanmakuSettingsViewModel, then clears the state. Any other mode adds the inner Transition to the
 * outer one's j list and returns what r.A0_2 gives back.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.settings.DanmakuSettingsViewModel
import keys.ItemKeySelector

class SwitchableLambda(
    val mode: Int,
    val primary: Any,
    val secondary: Any
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when (mode) {
        0 -> {
            val scope = arg as LazyListScope
            val keySelector = ItemKeySelector(1)
            val reviews = primary as List<*>
            scope.f(
                reviews.size,
                ItemKeyLookup(keySelector, reviews),
                ContentTypeLookup(NullResultFunction2, reviews),
                i0.h_2(true, 802480018, ReviewItemLambda(reviews, secondary as MutableState<*>))
            )
            Unit
        }
        1 -> {
            val opacity = arg as Float
            (primary as DanmakuSettingsViewModel).updateOpacity(opacity)
            (secondary as MutableState<Any?>).value = null
            Unit
        }
        else -> {
            arg as b0.M_2
            val outer = primary as Transition<*>
            val inner = secondary as Transition<*>
            outer.j.add(inner)
            r.A0_2(outer, inner)
        }
    }
}
