/*
 * Assembles the billing Koin module: the payment gateway definitions are applied to it first, then
 * a Google Play billing gateway singleton is registered.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.domain.billing.GooglePlayBillingGateway
import org.koin.core.module.Module
import org.koin.dsl.module

val billingFlavorModule: Module = module {
    PaymentGatewayDefinitions().invoke(this)
    single<GooglePlayBillingGateway> { GooglePlayBillingGatewayImpl() }
}

/** The payment gateways of the build's market, added to the app module at start. */
object BillingFlavorModules {
    /**
     * Hands back the one top-level module instance on every call.
     */
    fun getBillingFlavorModule(): Module = billingFlavorModule
}
