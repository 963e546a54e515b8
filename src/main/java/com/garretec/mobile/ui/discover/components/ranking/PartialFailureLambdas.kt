package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Shared composable content for the partial failure item of the rankings column.
internal object PartialFailureLambdas {
    /**
     * One shared lambda instance, so every column build passes identical content for the notice.
     */
    val partialFailureLambda: @Composable (LazyItemScope.() -> Unit) = {
        LoadingRowItem().invoke(this)
    }
}
