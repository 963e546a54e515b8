/*
 * Holds two composable lambdas built once by i0.h_2, each wrapping a kind 1 lambda object with a
 * fixed integer key and cast to its Compose signature.
 */
package com.garretec.mobile.ui.person

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.garretec.mobile.di.HomeViewModelLambda
import composables.TitleBackLambda

object PersonBackButtonLabel {
    @JvmStatic
    val detailLambda: (Composer, Int) -> Unit =
        i0.h_2(false, -1583461231, HomeViewModelLambda(1)) as (Composer, Int) -> Unit
    @JvmStatic
    val titleLambda: (RowScope, Composer, Int) -> Unit =
        i0.h_2(false, 416079164, TitleBackLambda(1)) as (RowScope, Composer, Int) -> Unit
}
