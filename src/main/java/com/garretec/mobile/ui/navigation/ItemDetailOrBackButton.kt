/*
 * Serves two callbacks from one class, picked by kind. Kind 0 percent-encodes an item id and an
 * optional source id and navigates to the detail route. Any other kind calls the back icon
 * composable with the palette held in target, passing the composer and change flags that arrive as
 * p1 and p2.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.settings.design.SettingsPalette
import kotlin.jvm.functions.Function2
import resources.R

/** Back arrow tinted with the settings palette. */
private val backIcon: @Composable (SettingsPalette) -> Unit = { palette ->
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.btn_back),
        tint = palette.iconTint,
    )
}

/**
 * Shared lambda: opens an item's detail route, or draws the settings back icon.
 */
class ItemDetailOrBackButton(
    val kind: Int,
    val target: Any,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val newItemId = p1 as String
                val embySourceId = p2 as String?
                val encodedId = encodeUrlComponent(newItemId)
                val navController = target as NavHostController
                // Given item id X and source id S, the route becomes detail/<encoded
                // X>?embySourceId=<encoded S>; a null source id leaves the query part off
                // entirely.
                if (embySourceId != null) {
                    val encodedEmbySourceId = encodeUrlComponent(embySourceId)
                    navController.navigate("detail/$encodedId?embySourceId=$encodedEmbySourceId")
                } else {
                    navController.navigate("detail/$encodedId")
                }
            }

            else -> {
                // A composable lambda compiles to a function that also takes the composer and change flags.
                @Suppress("UNCHECKED_CAST")
                val backIconContent = backIcon as (SettingsPalette, Composer, Int) -> Unit
                // Argument order follows the compiled composable signature: the palette, which is
                // the lambda's own parameter, comes first, then the composer, then the change
                // flags.
                backIconContent(target as SettingsPalette, p1 as Composer, p2 as Int)
            }
        }
    }
}
