/*
 * Handles a membership card style pick: logs the style read from selectedStyle alongside the new
 * one, clears the shared expanded flag, then passes the style to AppearancePrefs. selectedStyle is
 * only read here and never written.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableState
import app.appearance.AppearancePrefs
import app.appearance.AppearanceSettings
import app.appearance.MembershipCardStyle

class MembershipStyleSelectedHandler(
    private val stateHolder: AppearancePrefs,
    private val selectedStyle: MutableState<AppearanceSettings>,
    private val expanded: MutableState<Boolean>
) : (MembershipCardStyle) -> Unit {
    override fun invoke(style: MembershipCardStyle) {
        timber.log.Timber.i(
            "[Settings] membership card style selected previous=%s new=%s",
            selectedStyle.value.membershipCardStyle,
            style
        )
        expanded.value = false
        stateHolder.setMembershipCardStyle(style)
    }
}
