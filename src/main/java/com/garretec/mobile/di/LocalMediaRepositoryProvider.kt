/*
 * A no-argument supplier that resolves LocalMediaRepository from the captured Koin scope, with the
 * stored qualifier and parameter source, each time it is invoked.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.LocalMediaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class LocalMediaRepositoryProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> LocalMediaRepository {
    override fun invoke(): LocalMediaRepository = scope.get(LocalMediaRepository::class, qualifier, parameters)
}
