package com.garretec.mobile.ui.membership

import androidx.compose.runtime.Composable
import org.koin.compose.viewmodel.koinViewModel

/**
 * The membership centre as the `membership_center` route shows it: [MembershipScreen] with the
 * route's callbacks in the same order. A null view model means the Koin one.
 */
@Composable
fun MembershipDialog(
    isLoggedIn: Boolean,
    userId: Long?,
    onBack: () -> Unit,
    onNavigateToCompare: () -> Unit,
    onNavigateToPurchaseHistory: () -> Unit,
    onNavigateToPayment: (String, String, Int) -> Unit,
    onNavigateToLogin: () -> Unit,
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    viewModel: MembershipViewModel? = null,
) {
    MembershipScreen(
        isLoggedIn = isLoggedIn,
        userId = userId,
        onBack = onBack,
        onNavigateToCompare = onNavigateToCompare,
        onNavigateToPurchaseHistory = onNavigateToPurchaseHistory,
        onNavigateToPayment = onNavigateToPayment,
        onNavigateToLogin = onNavigateToLogin,
        onNavigateToUserAgreement = onNavigateToUserAgreement,
        onNavigateToPrivacyPolicy = onNavigateToPrivacyPolicy,
        viewModel = viewModel ?: koinViewModel(),
    )
}
