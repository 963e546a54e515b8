package com.garretec.mobile.ui.theme;

import graphics.ColorFactory;

/**
 * Holds the theme's raw colours, converted from ARGB longs once at class load. Every getter
 * returns the stored value, so callers always see the same numbers.
 */
public final class GarretecPalette {
    private static final long GarretecBlack = ColorFactory.fromArgb(4278190080L);
    private static final long GarretecSurface = ColorFactory.fromArgb(4279505940L);
    private static final long GarretecSurface2 = ColorFactory.fromArgb(4280229663L);
    private static final long GarretecSurface3 = ColorFactory.fromArgb(4280953386L);
    /**
     * GarretecAccent, GarretecWhite and GarretecLightBackground are built from the same ARGB value.
     * Editing one does not change the others.
     */
    private static final long GarretecAccent = ColorFactory.fromArgb(4294967295L);
    private static final long GarretecAccentDark = ColorFactory.fromArgb(4289857296L);
    private static final long GarretecWhite = ColorFactory.fromArgb(4294967295L);
    private static final long GarretecGray = ColorFactory.fromArgb(4289967027L);
    private static final long GarretecGray2 = ColorFactory.fromArgb(4285361517L);
    private static final long GarretecGray3 = ColorFactory.fromArgb(4281545523L);
    private static final long GarretecError = ColorFactory.fromArgb(4291782265L);
    private static final long GarretecLightBackground = ColorFactory.fromArgb(4294967295L);
    private static final long GarretecLightSurface = ColorFactory.fromArgb(4294111986L);
    private static final long GarretecLightSurface2 = ColorFactory.fromArgb(4293322470L);
    /**
     * GarretecLightAccent and GarretecLightText share GarretecBlack's ARGB value. The light accent
     * therefore renders the same as light text unless one of them is changed on its own.
     */
    private static final long GarretecLightAccent = ColorFactory.fromArgb(4278190080L);
    private static final long GarretecLightText = ColorFactory.fromArgb(4278190080L);
    private static final long GarretecLightText2 = ColorFactory.fromArgb(4285229931L);
    private static final long GarretecLightText3 = ColorFactory.fromArgb(4289111718L);
    private static final long GarretecLightDivider = ColorFactory.fromArgb(4292532954L);
    private static final long GarretecLightError = ColorFactory.fromArgb(4289930782L);

    public static final long getGarretecBlack() {
        return GarretecBlack;
    }

    public static final long getGarretecSurface() {
        return GarretecSurface;
    }

    public static final long getGarretecSurface2() {
        return GarretecSurface2;
    }

    public static final long getGarretecSurface3() {
        return GarretecSurface3;
    }

    public static final long getGarretecAccent() {
        return GarretecAccent;
    }

    public static final long getGarretecWhite() {
        return GarretecWhite;
    }

    public static final long getGarretecGray() {
        return GarretecGray;
    }

    public static final long getGarretecGray2() {
        return GarretecGray2;
    }

    public static final long getGarretecGray3() {
        return GarretecGray3;
    }

    public static final long getGarretecError() {
        return GarretecError;
    }

    public static final long getGarretecLightBackground() {
        return GarretecLightBackground;
    }

    public static final long getGarretecLightSurface() {
        return GarretecLightSurface;
    }

    public static final long getGarretecLightSurface2() {
        return GarretecLightSurface2;
    }

    public static final long getGarretecLightAccent() {
        return GarretecLightAccent;
    }

    public static final long getGarretecLightText() {
        return GarretecLightText;
    }

    public static final long getGarretecLightText2() {
        return GarretecLightText2;
    }

    public static final long getGarretecLightText3() {
        return GarretecLightText3;
    }

    public static final long getGarretecLightDivider() {
        return GarretecLightDivider;
    }

    public static final long getGarretecLightError() {
        return GarretecLightError;
    }
}
