/*
 * Handles a chosen source id: mode 0 stores it in a string state, and any other mode opens the
 * file browser for that source with import setup enabled.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.garretec.mobile.ui.detail.components.SideEffectFactory

private class SourceSelectionHandler(
    private val mode: Int,
    private val target: Any
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        when (mode) {
            0 -> (target as MutableState<String>).value = value
            else -> (target as NavController).navigate("file_browser/$value?setupImport=true", SideEffectFactory(1))
        }
    }
}
