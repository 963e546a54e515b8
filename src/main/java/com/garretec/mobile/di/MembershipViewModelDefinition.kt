/*
 * Constructs MembershipViewModel from the scope using the membership repository, the payment
 * session store, the Alipay and Douyin gateways, and an optional Google Play billing gateway, and
 * defines a composable protocol label.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.domain.billing.AlipayPaymentGateway
import com.garretec.mobile.domain.billing.DouyinPaymentGateway
import com.garretec.mobile.domain.billing.GooglePlayBillingGateway
import com.garretec.mobile.ui.membership.MembershipViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The first four lookups are unguarded, so a missing definition throws out of this function.
 * runCatching also turns an exception thrown while constructing the billing gateway into null.
 */
fun membershipViewModelDefinition(scope: Scope, parameters: ParametersHolder) = MembershipViewModel(
    repository = scope.get<MembershipRepository>(),
    alipaySession = scope.get<PaymentSessionStore>(),
    alipayGateway = scope.get<AlipayPaymentGateway>(),
    douyinGateway = scope.get<DouyinPaymentGateway>(),
    // The billing gateway is optional: null when it cannot be resolved.
    googlePlayBillingGateway = runCatching { scope.get<GooglePlayBillingGateway>() }.getOrNull(),
)

/**
 * Renders the localized add-source protocol label.
 */
val addSourceProtocolLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_protocol))
}
