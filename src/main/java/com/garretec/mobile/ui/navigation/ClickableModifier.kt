package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned

/** A click that first records the clicked element's bounds for the shared-element transition. */
fun Modifier.composedClickable(onClick: () -> Unit): Modifier =
    composed { ClickableModifier(onClick).invoke(this, currentComposer, 0) }

class ClickableModifier(
    val action: Function0<Unit>
) : Function3<Modifier, Composer, Int, Modifier> {

    /**
     * The group opened here is closed just before the return. Any new exit path must close it too.
     */
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceableGroup(2014700601)
        var rememberedValue = composer.rememberedValue()
        // The bounds state starts null and is created once for this slot. SubtitleUiState and
        // ClickableAction get the same instance.
        if (rememberedValue === Composer.Empty) {
            rememberedValue = mutableStateOf(null)
            composer.updateRememberedValue(rememberedValue)
        }
        val stateNode = rememberedValue as MutableState<Rect?>

        rememberedValue = composer.rememberedValue()
        if (rememberedValue === Composer.Empty) {
            // The root size pair starts at (0f, 0f) and is shared by the layout callback and the
            // click action.
            rememberedValue = mutableStateOf(Pair(0f, 0f))
            composer.updateRememberedValue(rememberedValue)
        }
        val statePair = rememberedValue as MutableState<Pair<Float, Float>>

        rememberedValue = composer.rememberedValue()
        if (rememberedValue === Composer.Empty) {
            rememberedValue = SubtitleUiState(0, statePair, stateNode)
            composer.updateRememberedValue(rememberedValue)
        }

        val modifier2 = modifier.onGloballyPositioned(rememberedValue as (androidx.compose.ui.layout.LayoutCoordinates) -> Unit)
        val action: Function0<Unit> = this.action

        // Only the click lambda depends on action. It is rebuilt when action changes, while both
        // states are kept across recompositions.
        val modifierResult = composer.changed(action)
        var lambda = composer.rememberedValue()
        if (modifierResult || lambda === Composer.Empty) {
            val clickableAction = ClickableAction(stateNode, statePair, action)
            composer.updateRememberedValue(clickableAction)
            lambda = clickableAction
        }

        val result = modifier2.clickable(onClick = lambda as Function0<Unit>)
        composer.endReplaceableGroup()
        return result
    }
}
