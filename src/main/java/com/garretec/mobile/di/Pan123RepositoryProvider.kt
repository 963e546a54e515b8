/*
 * A no-argument supplier that resolves Pan123Repository from the captured Koin scope, with the
 * stored qualifier and parameters, on every call.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.Pan123Repository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class Pan123RepositoryProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Pan123Repository {
    override fun invoke(): Pan123Repository = scope.get(Pan123Repository::class, qualifier, parameters)
}
