/*
 * Returns a lazy-list item lambda that renders the order at each index with the Google Play
 * prices.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garretec.mobile.data.garretec.model.MembershipOrder

internal fun MembershipOrderItem(
        items: List<MembershipOrder>,
        uiState: State<MembershipUiState>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val order = items[index]
    showOrder(order, uiState.value.googlePlayPrices)
}
