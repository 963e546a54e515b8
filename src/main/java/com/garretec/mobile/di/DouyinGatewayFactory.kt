/*
 * Supplies a Koin definition body that builds a new DouyinPaymentGatewayImpl, taking nothing from
 * the scope or the parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.billing.DouyinPaymentGatewayImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DouyinGatewayFactory : Function2<Scope, ParametersHolder, DouyinPaymentGatewayImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DouyinPaymentGatewayImpl {
        return DouyinPaymentGatewayImpl()
    }
}
