/*
 * Koin definition that builds a FeatureGate whose repository is resolved from the scope by the
 * constructor parameter's type, ignoring any parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.membership.FeatureGate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class FeatureGateFactory : (Scope, ParametersHolder) -> FeatureGate {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeatureGate {
        return FeatureGate(repository = scope.get())
    }
}
