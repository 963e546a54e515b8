package com.garretec.mobile.ui.theme

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Pila de entradas que deciden la apariencia de los iconos de la barra de sistema;
 * manda la registrada más recientemente.
 */
object SystemBarsController {
    class SystemBarsEntry(var lightIcons: Boolean)

    private val entries = ArrayList<SystemBarsEntry>()

    fun register(entry: SystemBarsEntry) {
        /**
         * Removing first moves an already registered entry to the top instead of adding it twice.
         */
        entries.remove(entry)
        entries.add(entry)
    }

    fun unregister(entry: SystemBarsEntry) {
        entries.remove(entry)
    }

    fun updateSystemBarIcons(
        view: View,
        darkTheme: Boolean,
    ) {
        val window = (view.context as? Activity)?.window ?: return
        // The most recently registered entry wins. With an empty stack, the icons follow
        // darkTheme.
        val lightIcons = entries.lastOrNull()?.lightIcons ?: darkTheme
        // WindowInsetsControllerCompat picks its implementation by SDK level (35+, 30+, 26+, older).
        val insetsPolicy = WindowInsetsControllerCompat(window, view)
        insetsPolicy.isAppearanceLightStatusBars = !lightIcons
    }
}
