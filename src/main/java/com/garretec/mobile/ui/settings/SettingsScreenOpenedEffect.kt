/*
 * A suspend effect for opening settings that writes a debug log line and then asks the auth view
 * model to check authentication again.
 */
package com.garretec.mobile.ui.settings

import android.util.Log
import com.garretec.mobile.ui.auth.AuthViewModel

suspend fun SettingsScreenOpenedEffect(authViewModel: AuthViewModel) {
    Log.d("SettingsIcons", "Settings screen opened; using iOS Flex Gradient icon assets")
    authViewModel.checkAuth()
}
