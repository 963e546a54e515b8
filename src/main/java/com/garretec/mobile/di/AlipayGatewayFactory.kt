/*
 * Supplies a Koin definition body that builds a new AlipayPaymentGatewayImpl, taking nothing from
 * the scope or the parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AlipayGatewayFactory : Function2<Scope, ParametersHolder, AlipayPaymentGatewayImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlipayPaymentGatewayImpl {
        return AlipayPaymentGatewayImpl()
    }
}
