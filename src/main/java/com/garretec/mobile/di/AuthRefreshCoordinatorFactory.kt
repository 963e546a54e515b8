/*
 * A Koin definition function that builds DefaultAuthRefreshCoordinator from one dependency
 * resolved in the scope, ignoring the passed parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AuthRefreshCoordinatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        DefaultAuthRefreshCoordinator(scope.get())
}
