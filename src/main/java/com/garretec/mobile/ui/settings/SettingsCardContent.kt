/*
 * Places SettingsCardContentBody inside a SettingsCardSection and passes the settings state and
 * the three star-projected MutableState values through unchanged. Because of the star projections,
 * this wrapper could read them only as Any? and cannot assign to them.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.settings.design.SettingsCardSection
import preferences.CustomAiSettingsState

/**
 * Card content that places the form body inside the card section layout.
 */
@Composable
fun ColumnScope.SettingsCardContent(
    state: CustomAiSettingsState,
    draftState: MutableState<*>,
    expandedState: MutableState<*>,
    testedState: MutableState<*>,
) {
    SettingsCardSection {
        SettingsCardContentBody(
            state = state,
            draftState = draftState,
            expandedState = expandedState,
            testedState = testedState,
        )
    }
}
