package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Item content for the merged company/network row: renders the logo card at the given index.
class CompanyLogoItemContent(
    private val items: List<MergedCompany>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or this throws. The scope parameter is never used.
        val item = items[index]
        CompanyLogo(
            company = item.company,
            badgeText = item.badgeText
        )
    }
}
