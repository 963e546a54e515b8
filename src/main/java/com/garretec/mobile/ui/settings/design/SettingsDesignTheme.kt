/*
 * Derives the settings design palette from the app theme and hands it to composables. createColors
 * maps a ThemeColors to fixed dark or light values. SettingsDesignProvider installs a prebuilt
 * player-panel palette into a composition local. currentSettingsDesignColors returns that palette
 * inside the provider and derives one from the current theme palette outside it.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.ThemeColors
import com.garretec.mobile.ui.theme.garretecDarkColors

// Dark palette with translucent white surfaces and a transparent backdrop for the player panel.
private val PlayerPanelDesignColors = createColors(garretecDarkColors).copy(
    pageBackground = Color.Transparent,
    card = Color.White.copy(alpha = 0.07f),
    cardEdge = Color.White.copy(alpha = 0.08f),
    cardHighlight = Color.White.copy(alpha = 0.0f),
    raised = Color.White.copy(alpha = 0.08f),
    switchTrackOff = Color.White.copy(alpha = 0.22f),
    sliderBase = Color.White.copy(alpha = 0.1f)
)

/**
 * A null default marks the absence of a provider, which currentSettingsDesignColors uses to choose
 * its fallback.
 */
private val LocalSettingsDesignColors = staticCompositionLocalOf<SettingsDesignColors?> { null }

@Composable
fun SettingsDesignProvider(content: @Composable () -> Unit) {
    // Always provides the same dark-based player panel palette, whatever the app theme's light or
    // dark setting is.
    CompositionLocalProvider(LocalSettingsDesignColors provides PlayerPanelDesignColors, content = content)
}

/**
 * Outside any provider a new palette is built from the current theme on each call, so light and
 * dark follow the theme there.
 */
@Composable
fun currentSettingsDesignColors(): SettingsDesignColors =
    LocalSettingsDesignColors.current ?: createColors(ColorsAccessor.currentPalette())

fun createColors(base: ThemeColors): SettingsDesignColors {
    // Only the isDark flag chooses the branch; most values are fixed constants, with the text,
    // accent and on-accent colors taken from the base theme.
    return if (base.isDark) {
        // The dark branch also takes pageBackground from the base, and its tintAlpha of 0.14 sets
        // the alpha that tintedHighlight and tintedShade apply.
        SettingsDesignColors(
            isDark = true,
            pageBackground = base.background,
            card = Color(0xFF1C1C1EUL.toLong()),
            cardEdge = Color.White.copy(alpha = 0.08f),
            cardHighlight = Color.White.copy(alpha = 0.035f),
            raised = Color(0xFF2C2C2EUL.toLong()),
            textPrimary = base.textPrimary,
            textSecondary = Color(0xFFA1A1A6UL.toLong()),
            textTertiary = Color(0xFF636366UL.toLong()),
            line = Color.White.copy(alpha = 0.08f),
            edge = Color.White.copy(alpha = 0.16f),
            accent = base.accent,
            onAccent = base.onAccent,
            switchTrackOff = Color(0xFF39393DUL.toLong()),
            switchThumbOff = Color(0xFFE5E5EAUL.toLong()),
            sliderBase = Color(0xFF2A2A2DUL.toLong()),
            sliderFill = Color(0xFFEDEDF2UL.toLong()),
            sliderFillActive = Color.White,
            sliderOnFill = Color.Black,
            glass = Color.Black.copy(alpha = 0.92f),
            good = Color(0xFF34C759UL.toLong()),
            danger = Color(0xFFFF6B7AUL.toLong()),
            ambientIceAlpha = 0.30f,
            ambientBlueAlpha = 0.34f,
            ambientPinkAlpha = 0.24f,
            ambientCyanAlpha = 0.22f,
            tintAlpha = 0.14f
        )
    } else {
        // The light branch uses a fixed page background, and its glass is that same background
        // color at 0.94 alpha, so the glass tone matches the page background.
        SettingsDesignColors(
            isDark = false,
            pageBackground = Color(0xFFF2F2F5UL.toLong()),
            card = Color.White,
            cardEdge = Color.Black.copy(alpha = 0.06f),
            cardHighlight = Color.White.copy(alpha = 0.0f),
            raised = Color(0xFFF2F2F5UL.toLong()),
            textPrimary = base.textPrimary,
            textSecondary = Color(0xFF6B6B70UL.toLong()),
            textTertiary = Color(0xFFA1A1A6UL.toLong()),
            line = Color.Black.copy(alpha = 0.07f),
            edge = Color.Black.copy(alpha = 0.12f),
            accent = base.accent,
            onAccent = base.onAccent,
            switchTrackOff = Color(0xFFE3E3E8UL.toLong()),
            switchThumbOff = Color.White,
            sliderBase = Color(0xFFF0F0F3UL.toLong()),
            sliderFill = Color(0xFF2C2C2EUL.toLong()),
            sliderFillActive = Color(0xFF1C1C1EUL.toLong()),
            sliderOnFill = Color.White,
            glass = Color(0xFFF2F2F5UL.toLong()).copy(alpha = 0.94f),
            good = Color(0xFF1E8E4EUL.toLong()),
            danger = Color(0xFFD7263DUL.toLong()),
            ambientIceAlpha = 0.62f,
            ambientBlueAlpha = 0.46f,
            ambientPinkAlpha = 0.30f,
            ambientCyanAlpha = 0.28f,
            tintAlpha = 0.10f
        )
    }
}
