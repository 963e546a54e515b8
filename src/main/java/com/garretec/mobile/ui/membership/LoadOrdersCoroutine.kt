/*
 * Suspending wrapper that asks the view model to load orders.
 */
package com.garretec.mobile.ui.membership

internal suspend fun loadOrdersCoroutine(viewModel: MembershipViewModel) {
    viewModel.loadOrders()
}
