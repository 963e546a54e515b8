package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

class ClickableModifier(
    val action: Function0<Unit>
) : Function3<Modifier, Composer, Int, Modifier> {

    /**
     * The group opened here is closed just before the return. Any new exit path must close it too.
     */
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceableGroup(2014700601)
        var rememberedValue = composer.rememberedValue()
        // The Job state starts null and is created once for this slot. SubtitleUiState and
        // ClickableAction get the same instance.
        if (rememberedValue === Composer.Empty) {
            rememberedValue = mutableStateOf(null)
            composer.updateRememberedValue(rememberedValue)
        }
        val stateNode = rememberedValue as MutableState<Job>

        rememberedValue = composer.rememberedValue()
        if (rememberedValue === Composer.Empty) {
            // The float pair starts at (0f, 0f) and is shared by the layout callback and the click
            // action.
            rememberedValue = mutableStateOf(Pair(0f, 0f))
            composer.updateRememberedValue(rememberedValue)
        }
        val statePair = rememberedValue as MutableState<Pair<Float, Float>>

        rememberedValue = composer.rememberedValue()
        if (rememberedValue === Composer.Empty) {
            rememberedValue = SubtitleUiState(0, statePair, stateNode)
            composer.updateRememberedValue(rememberedValue)
        }

        val modifier2 = androidx.compose.ui.layout.Y_2.a(modifier, rememberedValue as Function1<*, *>)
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

        val result = t.J_2.c(modifier2, false, null, null, lambda as Function0<Unit>, 15)
        composer.endReplaceableGroup()
        return result
    }
}
