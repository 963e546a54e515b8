/*
 * Keeps three Compose lambdas as fixed values on one object. The grid footer, the top-bar sort
 * action and the empty-state content are each built once and reused.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.mediasearch.sortIcon

internal object AllMediaComposables {
    val topBarAction: @Composable () -> Unit = {
        sortIcon()
    }
    val endOfListItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        EndOfListItem()
    }
    val emptyStateLambda: @Composable () -> Unit = {
        AllMediaBackIconContent()
    }
}
