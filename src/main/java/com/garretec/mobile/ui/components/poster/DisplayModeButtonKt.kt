/*
 * Shows a grid icon button that opens a dropdown listing every PosterDisplayState entry, with a
 * primary-tinted icon beside the current mode. Picking a different entry logs the change and
 * writes that entry's key to the shared preferences under "library.posterGrid.displayMode". The
 * button never changes the mode itself: the new value reaches the screen only when something
 * reading those preferences, such as the listener in rememberDisplayMode, reloads it and passes it
 * back in as mode.
 */
package com.garretec.mobile.ui.components.poster

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import timber.log.Timber

/**
 * Thin user-affordance for the view-mode dropdown. The state lives in
 * [PosterDisplayState]; this composable only reads it and writes changes
 * back to the shared preferences.
 */
@Composable
fun DisplayModeButton(
    mode: PosterDisplayState,
    contentColor: Color,
    context: String,
) {
    // The click lambdas below capture this context when they open the preferences.
    val appContext = LocalContext.current.applicationContext
    // Whether the menu is open is local, remembered state that starts closed.
    var expanded by remember { mutableStateOf(false) }
    // Wrapping both in one Box places the dropdown next to the icon button.
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(
            Icons.Default.GridView,
            contentDescription = "View mode",
            tint = contentColor,
        )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The menu shows the entries in the enum's declaration order.
            PosterDisplayState.entries.forEach { option ->
                DropdownMenuItem(
                    text = { Text(stringResource(option.labelRes)) },
                    onClick = {
                        expanded = false
                        if (option != mode) {
                            // Only real changes are logged and saved; choosing the current mode
                            // just closes the menu. The context parameter is used only as the page
                            // label in this log line.
                            Timber.i(
                                "PosterGrid: event=modeSelected " +
                                    "page=${context} " +
                                    "from=${mode.key} " +
                                    "to=${option.key}",
                            )
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background.
                            PosterDisplayState.prefs(appContext)
                                .edit()
                                .putString("library.posterGrid.displayMode", option.key)
                                .apply()
                        }
                    },
                    leadingIcon = {
                        if (option == mode) {
                            // Only the selected option gets a leading icon; the other rows leave
                            // the slot empty.
                            Icon(
            Icons.Default.GridView,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
                        }
                    },
                )
            }
        }
    }
}
