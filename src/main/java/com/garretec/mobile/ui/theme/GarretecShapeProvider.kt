/*
 * Sets up the app's Material 3 shape scale, with corner radii from 2 dp to 16 dp.
 */
@file:JvmName("GarretecShapeProvider")

package com.garretec.mobile.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * The arguments fill extraSmall, small, medium, large and extraLarge, in that order.
 */
val GarretecShapes = Shapes(RoundedCornerShape(2.dp), RoundedCornerShape(4.dp), RoundedCornerShape(8.dp), RoundedCornerShape(12.dp), RoundedCornerShape(16.dp))
