/*
 * Restores Alipay payment only when logged in and the user id is non-null.
 */
package com.garretec.mobile.ui.membership

internal suspend fun restoreAlipayPaymentCoroutine(
    isLoggedIn: Boolean,
    paymentUserId: Long?,
    viewModel: MembershipViewModel
) {
    if (isLoggedIn) {
        paymentUserId?.let { userId -> viewModel.restoreAlipayPayment(userId) }
    }
}
