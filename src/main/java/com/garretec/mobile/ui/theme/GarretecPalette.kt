/*
 * Declares the theme's base colours as top-level Color constants built from ARGB longs. Unprefixed
 * names fill the dark ThemeColors and GarretecLight names fill the light one, each by argument
 * position. A constant can fill several slots: GarretecBlack fills three in the dark set and
 * GarretecLightBackground four in the light set. Changing one of them changes all those roles
 * together.
 */
@file:JvmName("GarretecPalette")

package com.garretec.mobile.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Holds the theme's raw colours, converted from ARGB longs once at class load. Every getter
 * returns the stored value, so callers always see the same numbers.
 */
val GarretecBlack = Color(0xFF000000)
val GarretecSurface = Color(0xFF141414)
val GarretecSurface2 = Color(0xFF1F1F1F)
val GarretecSurface3 = Color(0xFF2A2A2A)
/**
 * GarretecAccent, GarretecWhite and GarretecLightBackground are built from the same ARGB value.
 * Editing one does not change the others.
 */
val GarretecAccent = Color(0xFFFFFFFF)
val GarretecAccentDark = Color(0xFFB20710)
val GarretecWhite = Color(0xFFFFFFFF)
val GarretecGray = Color(0xFFB3B3B3)
val GarretecGray2 = Color(0xFF6D6D6D)
val GarretecGray3 = Color(0xFF333333)
val GarretecError = Color(0xFFCF6679)
val GarretecLightBackground = Color(0xFFFFFFFF)
val GarretecLightSurface = Color(0xFFF2F2F2)
val GarretecLightSurface2 = Color(0xFFE6E6E6)
/**
 * GarretecLightAccent and GarretecLightText share GarretecBlack's ARGB value. The light accent
 * therefore renders the same as light text unless one of them is changed on its own.
 */
val GarretecLightAccent = Color(0xFF000000)
val GarretecLightText = Color(0xFF000000)
val GarretecLightText2 = Color(0xFF6B6B6B)
val GarretecLightText3 = Color(0xFFA6A6A6)
val GarretecLightDivider = Color(0xFFDADADA)
val GarretecLightError = Color(0xFFB3261E)
