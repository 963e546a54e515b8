/*
 * Defines one AppColors set for the dark theme and one for the light theme, each given as 24
 * colours by position. Slot n in one list plays the same role as slot n in the other. Each
 * translucent entry is a base colour copied with a new alpha, which keeps its red, green and blue;
 * white.copy(alpha = 0.14f) is white at 14% opacity.
 */
@file:JvmName("GarretecGlassColors")

package com.garretec.mobile.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Builds the translucent glass colour sets once, one for dark and one for light. ThemeColors takes
 * these sets as its last colour argument.
 */
private val white = Color.White
private val black = Color.Black
// Each withAlpha call takes the alpha first and the base colour second. Arguments bind to
// AppColors by position, so reordering them swaps roles. The dark set uses faint white for
// tints, for example 0.14 alpha white in the second slot.
val DarkGlassColors = AppColors(Color(0xFF1C1C1E).copy(alpha = 0.84f), white.copy(alpha = 0.14f), white.copy(alpha = 0.16f), black.copy(alpha = 0.5f), white, white.copy(alpha = 0.62f), Color(0xFF2C2C2E).copy(alpha = 0.78f), white.copy(alpha = 0.14f), white.copy(alpha = 0.66f), white.copy(alpha = 0.92f), black.copy(alpha = 0.12f), black.copy(alpha = 0.88f), black.copy(alpha = 0.24f), Color(0xFF2C2C2E).copy(alpha = 0.82f), white.copy(alpha = 0.18f), white, Color(0xFF2C2C2E).copy(alpha = 0.86f), Color(0xFF3A3A3C).copy(alpha = 0.92f), white.copy(alpha = 0.16f), white.copy(alpha = 0.32f), white, white.copy(alpha = 0.72f), white.copy(alpha = 0.5f), white)
/**
 * b is Color.Black under a shorter name. Slots 11 to 13 and the last slot hold the same values in
 * both sets, so those roles look the same in either theme.
 */
private val b = Color.Black
// Slot by slot this mirrors the dark set, mostly with black. For example, the second slot
// is 0.08 alpha black where the dark set has 0.14 alpha white. Keep both argument lists
// the same length and order.
val LightGlassColors = AppColors(Color(0xFFF7F9FA).copy(alpha = 0.94f), b.copy(alpha = 0.08f), b.copy(alpha = 0.1f), b.copy(alpha = 0.35f), b.copy(alpha = 0.92f), b.copy(alpha = 0.72f), Color(0xFFE3E8EB).copy(alpha = 0.88f), b.copy(alpha = 0.06f), b.copy(alpha = 0.68f), Color.White.copy(alpha = 0.94f), b.copy(alpha = 0.12f), b.copy(alpha = 0.88f), b.copy(alpha = 0.24f), Color.White.copy(alpha = 0.92f), b.copy(alpha = 0.06f), b.copy(alpha = 0.78f), Color.White.copy(alpha = 0.8f), Color.White.copy(alpha = 0.9f), Color.White.copy(alpha = 0.55f), Color.White.copy(alpha = 0.9f), b.copy(alpha = 0.88f), b.copy(alpha = 0.6f), b.copy(alpha = 0.42f), Color.White)
