package com.garretec.mobile.ui.theme;

import org.jetbrains.annotations.NotNull;

import graphics.ColorFactory;
import graphics.ColorPalette;

/**
 * Builds the translucent glass colour sets once, one for dark and one for light. ThemeColors takes
 * these sets as its last colour argument.
 */
public final class GarretecGlassColors {

    @NotNull
    private static final AppColors DarkGlassColors;

    @NotNull
    private static final AppColors LightGlassColors;

    static {
        long white = ColorPalette.White;
        long black = ColorPalette.Black;
        // Each withAlpha call takes the alpha first and the base colour second. Arguments bind to
        // AppColors by position, so reordering them swaps roles. The dark set uses faint white for
        // tints, for example 0.14 alpha white in the second slot.
        DarkGlassColors = new AppColors(ColorPalette.withAlpha(0.84f, ColorFactory.fromArgb(4280032286L)), ColorPalette.withAlpha(0.14f, white), ColorPalette.withAlpha(0.16f, white), ColorPalette.withAlpha(0.5f, black), white, ColorPalette.withAlpha(0.62f, white), ColorPalette.withAlpha(0.78f, ColorFactory.fromArgb(4281084974L)), ColorPalette.withAlpha(0.14f, white), ColorPalette.withAlpha(0.66f, white), ColorPalette.withAlpha(0.92f, white), ColorPalette.withAlpha(0.12f, black), ColorPalette.withAlpha(0.88f, black), ColorPalette.withAlpha(0.24f, black), ColorPalette.withAlpha(0.82f, ColorFactory.fromArgb(4281084974L)), ColorPalette.withAlpha(0.18f, white), white, ColorPalette.withAlpha(0.86f, ColorFactory.fromArgb(4281084974L)), ColorPalette.withAlpha(0.92f, ColorFactory.fromArgb(4282006076L)), ColorPalette.withAlpha(0.16f, white), ColorPalette.withAlpha(0.32f, white), white, ColorPalette.withAlpha(0.72f, white), ColorPalette.withAlpha(0.5f, white), white, null);
        long b = ColorPalette.Black;
        // Slot by slot this mirrors the dark set, mostly with black. For example, the second slot
        // is 0.08 alpha black where the dark set has 0.14 alpha white. Keep both argument lists
        // the same length and order.
        LightGlassColors = new AppColors(ColorPalette.withAlpha(0.94f, ColorFactory.fromArgb(4294441466L)), ColorPalette.withAlpha(0.08f, b), ColorPalette.withAlpha(0.1f, b), ColorPalette.withAlpha(0.35f, b), ColorPalette.withAlpha(0.92f, b), ColorPalette.withAlpha(0.72f, b), ColorPalette.withAlpha(0.88f, ColorFactory.fromArgb(4293126379L)), ColorPalette.withAlpha(0.06f, b), ColorPalette.withAlpha(0.68f, b), ColorPalette.withAlpha(0.94f, ColorPalette.White), ColorPalette.withAlpha(0.12f, b), ColorPalette.withAlpha(0.88f, b), ColorPalette.withAlpha(0.24f, b), ColorPalette.withAlpha(0.92f, ColorPalette.White), ColorPalette.withAlpha(0.06f, b), ColorPalette.withAlpha(0.78f, b), ColorPalette.withAlpha(0.8f, ColorPalette.White), ColorPalette.withAlpha(0.9f, ColorPalette.White), ColorPalette.withAlpha(0.55f, ColorPalette.White), ColorPalette.withAlpha(0.9f, ColorPalette.White), ColorPalette.withAlpha(0.88f, b), ColorPalette.withAlpha(0.6f, b), ColorPalette.withAlpha(0.42f, b), ColorPalette.White, null);
    }

    @NotNull
    public static final AppColors getDarkGlassColors() {
        return DarkGlassColors;
    }

    @NotNull
    public static final AppColors getLightGlassColors() {
        return LightGlassColors;
    }
}
