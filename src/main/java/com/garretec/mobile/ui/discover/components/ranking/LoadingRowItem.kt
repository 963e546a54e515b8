package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Column item showing the partial failure notice.
internal class LoadingRowItem {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Renders only the partial failure notice and takes no arguments from scope.
        RankingComponents.PartialFailure()
    }
}
