/*
 * Koin definition that builds RuntimeKeysRepository from three scope lookups: the Android context,
 * an api resolved by the constructor's parameter type, and a qualified dispatcher. The definition
 * parameters play no part, so every call wires the repository the same way.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.RuntimeKeysRepository
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class RuntimeKeysRepositoryFactory : Function2<Scope, ParametersHolder, RuntimeKeysRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): RuntimeKeysRepository {
        // io resolves the binding named "io", which must match its registration exactly.
        // androidContext() fails without an Android context.
        return RuntimeKeysRepository(
            context = scope.androidContext(),
            api = scope.get(),
            ioDispatcher = scope.get(named("io")),
        )
    }
}
