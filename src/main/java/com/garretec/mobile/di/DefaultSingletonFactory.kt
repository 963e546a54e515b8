/*
 * Koin definition that ignores its parameters and returns the shared DefaultConfigHolder object,
 * so every resolution gives that same instance.
 */
package com.garretec.mobile.di

import app.config.DefaultConfigHolder
import app.startup.DefaultStartupState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class DefaultSingletonFactory : (Scope, ParametersHolder) -> DefaultConfigHolder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DefaultConfigHolder {
        val startup = DefaultStartupState
        return DefaultConfigHolder
    }
}
