package com.garretec.mobile.ui.theme;

import androidx.compose.material3.Shapes;

import shape.ShapeRef;

import org.jetbrains.annotations.NotNull;

public final class GarretecShapeProvider {

    /**
     * Material3 Shapes takes extraSmall to extraLarge in order, so the radii must stay ascending:
     * 2, 4, 8, 12, 16.
     */
    @NotNull
    private static final Shapes GarretecShapes = new Shapes(ShapeRef.rounded(2), ShapeRef.rounded(4), ShapeRef.rounded(8), ShapeRef.rounded(12), ShapeRef.rounded(16));

    @NotNull
    public static final Shapes getGarretecShapes() {
        return GarretecShapes;
    }
}
