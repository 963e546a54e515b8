package com.garretec.mobile.ui.theme;

import app.lambdas.TextStyleConfig;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.font.i_2;

import unit.SpUnits;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the single Typography instance, built once at class load.
 */
public final class GarretecTypographyHolder {

    /**
     * Nine styles, each pairing a font size with a line height: 36/44, 28/36, 18/24, 16/24, 14/20,
     * 16/24, 14/20, 12/16 and 11/16. Line height always exceeds size by at least 4. Only the size,
     * the i_2 member and the line height differ between styles. All styles share 16646137, and the
     * list ends with 12331.
     */
    @NotNull
    private static final Typography GarretecTypography = new Typography(new TextStyleConfig(0L, SpUnits.sp(36), i_2.i, null, 0L, null, 0, SpUnits.sp(44), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(28), i_2.i, null, 0L, null, 0, SpUnits.sp(36), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(18), i_2.h, null, 0L, null, 0, SpUnits.sp(24), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(16), i_2.g, null, 0L, null, 0, SpUnits.sp(24), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(14), i_2.g, null, 0L, null, 0, SpUnits.sp(20), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(16), i_2.f, null, 0L, null, 0, SpUnits.sp(24), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(14), i_2.f, null, 0L, null, 0, SpUnits.sp(20), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(12), i_2.f, null, 0L, null, 0, SpUnits.sp(16), null, null, 16646137), new TextStyleConfig(0L, SpUnits.sp(11), i_2.g, null, 0L, null, 0, SpUnits.sp(16), null, null, 16646137), 12331);

    @NotNull
    public static final Typography getGarretecTypography() {
        return GarretecTypography;
    }
}
