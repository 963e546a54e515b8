/*
 * Handles a membership card style choice. It logs the previous style read from styleState along
 * with the new one, clears the saving flag, and stores the style through AppearancePrefs.
 * styleState is only read here and is never written.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableState
import app.appearance.AppearancePrefs
import app.appearance.AppearanceSettings
import app.appearance.MembershipCardStyle
import timber.log.Timber

class MembershipCardStyleSelectAction(val appearancePrefs: AppearancePrefs, val styleState: MutableState<AppearanceSettings>, val savingState: MutableState<Boolean>) : (MembershipCardStyle) -> Unit {

    override fun invoke(style: MembershipCardStyle) {
        Timber.i("[GeneralSettings] membership card style selected previous=%s new=%s", styleState.value.membershipCardStyle, style)
        savingState.value = false
        appearancePrefs.setMembershipCardStyle(style)
    }
}
