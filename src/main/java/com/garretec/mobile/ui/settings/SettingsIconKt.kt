@file:JvmName("SettingsIconKt")

package com.garretec.mobile.ui.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Draws iconRes inside a box built with 28, with the image built with 22, a difference of 6
 * between the two sizes.
 */
@Composable
fun SettingsIcon(@DrawableRes iconRes: Int) {
    Box(modifier = Modifier.size(28.dp), contentAlignment = Alignment.Center) {
        Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(22.dp))
    }
}
