/*
 * A no-argument supplier that resolves MediaScopeRepository from the captured Koin scope, with the
 * stored qualifier and parameters, on every call.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scanner.MediaScopeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FileScannerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MediaScopeRepository {
    override fun invoke(): MediaScopeRepository = scope.get(MediaScopeRepository::class, qualifier, parameters)
}
