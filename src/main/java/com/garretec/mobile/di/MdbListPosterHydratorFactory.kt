/*
 * Koin definition that creates an MdbListPosterHydrator whose tmdbService is resolved from the
 * scope by type each time the definition is invoked.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.MdbListPosterHydrator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class MdbListPosterHydratorFactory : (Scope, ParametersHolder) -> MdbListPosterHydrator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MdbListPosterHydrator {
        return MdbListPosterHydrator(
            tmdbService = scope.get()
        )
    }
}
