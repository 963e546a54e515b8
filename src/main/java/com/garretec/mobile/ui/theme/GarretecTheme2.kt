/*
 * Picks light or dark mode, provides the matching Garretec palette and Material 3 scheme to its
 * content, and keeps the status bar icons in step with that palette. SystemBarsEffect pushes an
 * entry onto the SystemBarsController stack while it is composed, and the newest entry wins.
 * StatusBarEffect and GarretecThemeSetup read the palette through ColorsAccessor, so they must sit
 * inside GarretecTheme's content.
 */
package com.garretec.mobile.ui.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import app.appearance.AppearancePrefs
import app.appearance.ThemeMode
import com.garretec.mobile.ui.theme.SystemBarsController.SystemBarsEntry
import org.koin.compose.koinInject

/** Paleta oscura de Material 3 construida con los colores Garretec. */
private val GarretecDarkColorScheme =
    darkColorScheme(
        primary = GarretecAccent,
        onPrimary = GarretecWhite,
        secondary = GarretecGray,
        onSecondary = GarretecBlack,
        background = GarretecBlack,
        onBackground = GarretecWhite,
        surface = GarretecSurface,
        onSurface = GarretecWhite,
        surfaceVariant = GarretecSurface2,
        onSurfaceVariant = GarretecGray,
        surfaceTint = GarretecAccent,
        error = GarretecError,
        onError = GarretecBlack,
        outline = GarretecGray3,
        outlineVariant = GarretecSurface2,
        surfaceContainer = GarretecSurface,
        surfaceContainerLow = GarretecSurface,
    )

/** Paleta clara de Material 3 derivada de [garretecLightColors]. */
private val GarretecLightColorScheme =
    lightColorScheme(
        primary = garretecLightColors.accent,
        onPrimary = garretecLightColors.onAccent,
        secondary = garretecLightColors.textSecondary,
        onSecondary = garretecLightColors.onAccent,
        background = garretecLightColors.background,
        onBackground = garretecLightColors.textPrimary,
        surface = garretecLightColors.surface,
        onSurface = garretecLightColors.textPrimary,
        surfaceVariant = garretecLightColors.surfaceVariant,
        onSurfaceVariant = garretecLightColors.textSecondary,
        error = garretecLightColors.error,
        onError = garretecLightColors.onAccent,
        outline = garretecLightColors.divider,
        outlineVariant = garretecLightColors.surfaceVariant,
        scrim = garretecLightColors.scrim,
        surfaceContainer = garretecLightColors.surface,
        surfaceContainerHigh = garretecLightColors.surfaceHigh,
        surfaceContainerHighest = garretecLightColors.surfaceVariant,
        surfaceContainerLow = garretecLightColors.surface,
        surfaceContainerLowest = garretecLightColors.surfaceHigh,
    )

@Composable
fun GarretecTheme(
    darkTheme: Boolean = run {
        // Sin valor explícito, el tema sale del modo guardado en las preferencias de apariencia.
        val appearance = koinInject<AppearancePrefs>()
        // settings is collected as state, so a change of themeMode in the preferences recomposes
        // the theme and re-evaluates this default.
        val state by appearance.settings.collectAsState()
        when (state.themeMode) {
            // Only the night bits of uiMode are compared. For example, 0x21 and 0x30 gives 0x20,
            // which is UI_MODE_NIGHT_YES, so the theme is dark. Reading LocalConfiguration also
            // recomposes the theme when the system switches modes.
            ThemeMode.SYSTEM -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
        }
    },
    content: @Composable () -> Unit,
) {
    // An explicit darkTheme argument bypasses the stored preference entirely.
    val colors = if (darkTheme) {
        garretecDarkColors
    } else {
        garretecLightColors
    }
    // Palette and Material scheme are chosen from the same darkTheme, so LocalGarretecColors and
    // MaterialTheme always agree.
    CompositionLocalProvider(LocalGarretecColors provides colors) {
        // Both schemes are top-level values built once, so recomposition only switches between
        // them.
        val currentScheme = if (darkTheme) GarretecDarkColorScheme else GarretecLightColorScheme
        val typography = GarretecTypography
        MaterialTheme(
            colorScheme = currentScheme,
            shapes = GarretecShapes,
            typography = typography,
            content = content,
        )
    }
}

/**
 * Sincroniza los iconos de la barra de sistema con el tema vigente mientras el
 * efecto está en composición.
 */
@Composable
fun SystemBarsEffect(darkTheme: Boolean) {
    val view = LocalView.current
    // Edit mode (layout previews) is skipped, since there is no Activity window to style there.
    if (!view.isInEditMode) {
        // The onDispose lambda is captured once, so it reads this updated state to get the
        // palette's isDark at disposal time rather than at first composition.
        val themeIsDark: State<Boolean> = rememberUpdatedState(ColorsAccessor.currentPalette.isDark)
        // The same entry instance survives recompositions, so unregister removes exactly the
        // object that register added.
        val entry = remember { SystemBarsEntry(darkTheme) }
        DisposableEffect(view, entry) {
            // Registering moves the entry to the end of the list, making this effect the one that
            // decides icon appearance.
            SystemBarsController.register(entry)
            onDispose {
                SystemBarsController.unregister(entry)
                // After removal, icons are reapplied from the new top entry. If the stack is
                // empty, they come from the palette's isDark.
                SystemBarsController.updateSystemBarIcons(view, themeIsDark.value)
            }
        }
        SideEffect {
            // Runs after every committed composition, so the entry follows the latest darkTheme.
            // For example, true gives lightIcons true, and isAppearanceLightStatusBars becomes
            // false.
            entry.lightIcons = darkTheme
            SystemBarsController.updateSystemBarIcons(view, themeIsDark.value)
        }
    }
}

/** Actualiza los iconos de la barra de sistema según la paleta vigente. */
@Composable
fun StatusBarEffect() {
    val view = LocalView.current
    if (!view.isInEditMode) {
        // This value only decides the icons when no SystemBarsEffect entry is registered, because
        // the controller prefers the top entry.
        val currentIncognito = ColorsAccessor.currentPalette.isDark
        SideEffect {
            SystemBarsController.updateSystemBarIcons(view, currentIncognito)
        }
    }
}

/** Matches the system bars to the palette of the enclosing theme. */
@Composable
fun GarretecThemeSetup() {
    val view = LocalView.current
    // Reads the palette provided by an enclosing GarretecTheme.
    val darkTheme = ColorsAccessor.currentPalette.isDark
    if (!view.isInEditMode) {
        SideEffect { SystemBarsEffect(view, darkTheme).invoke() }
    }
}
