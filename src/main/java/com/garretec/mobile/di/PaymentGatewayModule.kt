package com.garretec.mobile.di

import com.garretec.mobile.domain.billing.AlipayPaymentGateway
import com.garretec.mobile.domain.billing.DouyinPaymentGateway
import org.koin.core.module.Module

/** Registers the payment gateways as singletons in the root scope. */
class PaymentGatewayDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each single is created once, on first lookup, and then shared. The type argument is the
        // key other definitions resolve it by.
        module.single<AlipayPaymentGateway>(definition = AlipayGatewayFactory)
        module.single<DouyinPaymentGateway>(definition = DouyinGatewayFactory)
    }
}
