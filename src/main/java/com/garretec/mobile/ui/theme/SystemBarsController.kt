package com.garretec.mobile.ui.theme

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.view.I0_2
import androidx.core.view.J0_2
import androidx.core.view.Q0_2
import androidx.core.view.R0_2
import androidx.core.view.x_2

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
        val keyboardController = x_2(view)
        val sdk = Build.VERSION.SDK_INT
        // The class is chosen by SDK level, checked from highest down: 35+, 30+, 26+, then older.
        val insetsPolicy =
            if (sdk >= 35) {
                R0_2(window, keyboardController)
            } else if (sdk >= 30) {
                Q0_2(window, keyboardController)
            } else if (sdk >= 26) {
                J0_2(window, keyboardController)
            } else {
                I0_2(window, keyboardController)
            }
        insetsPolicy.c(!lightIcons)
    }
}
