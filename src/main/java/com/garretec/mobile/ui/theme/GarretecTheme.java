package com.garretec.mobile.ui.theme;

import suppliers.IndexedProvider;

import runtime.CompositionLocal;
import runtime.StaticCompositionLocal;

import org.jetbrains.annotations.NotNull;

import graphics.ColorPalette;

public final class GarretecTheme {

    @NotNull
    private static final ThemeColors GarretecDarkColors;

    @NotNull
    private static final ThemeColors GarretecLightColors;

    /**
     * Being static, a change to the provided value recomposes the whole provided subtree rather
     * than tracking individual readers.
     */
    @NotNull
    private static final CompositionLocal<ThemeColors> LocalGarretecColors = new StaticCompositionLocal<>(new IndexedProvider(1));

    static {
        // The leading true marks this set as dark. Dark uses a 0.6 alpha black scrim, and both
        // themes pass White then Black in the two following slots.
        GarretecDarkColors = new ThemeColors(true, GarretecPalette.getGarretecBlack(), GarretecPalette.getGarretecBlack(), GarretecPalette.getGarretecSurface(), GarretecPalette.getGarretecSurface2(), GarretecPalette.getGarretecSurface2(), GarretecPalette.getGarretecSurface3(), GarretecPalette.getGarretecWhite(), GarretecPalette.getGarretecGray(), GarretecPalette.getGarretecGray2(), GarretecPalette.getGarretecGray3(), GarretecPalette.getGarretecAccent(), GarretecPalette.getGarretecBlack(), GarretecPalette.getGarretecError(), ColorPalette.withAlpha(0.6f, ColorPalette.Black), ColorPalette.White, ColorPalette.Black, GarretecGlassColors.getDarkGlassColors(), null);
        // The leading false marks the light set, and its scrim is lighter at 0.4 alpha.
        // GarretecLightBackground fills several slots that the dark set gives to separate surfaces.
        GarretecLightColors = new ThemeColors(false, GarretecPalette.getGarretecLightBackground(), GarretecPalette.getGarretecLightBackground(), GarretecPalette.getGarretecLightSurface(), GarretecPalette.getGarretecLightSurface2(), GarretecPalette.getGarretecLightBackground(), GarretecPalette.getGarretecLightSurface(), GarretecPalette.getGarretecLightText(), GarretecPalette.getGarretecLightText2(), GarretecPalette.getGarretecLightText3(), GarretecPalette.getGarretecLightDivider(), GarretecPalette.getGarretecLightAccent(), GarretecPalette.getGarretecLightBackground(), GarretecPalette.getGarretecLightError(), ColorPalette.withAlpha(0.4f, ColorPalette.Black), ColorPalette.White, ColorPalette.Black, GarretecGlassColors.getLightGlassColors(), null);
    }

    /**
     * Returns the same instance as getGarretecDarkColors.
     */
    public static ThemeColors getDarkColors() {
        return GarretecDarkColors;
    }

    @NotNull
    public static final CompositionLocal<ThemeColors> getLocalGarretecColors() {
        return LocalGarretecColors;
    }

    @NotNull
    public static final ThemeColors getGarretecDarkColors() {
        return GarretecDarkColors;
    }

    @NotNull
    public static final ThemeColors getGarretecLightColors() {
        return GarretecLightColors;
    }
}
