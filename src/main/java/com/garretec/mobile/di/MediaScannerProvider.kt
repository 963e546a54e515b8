/*
 * A no-argument supplier that resolves MediaScanCoordinator from the captured Koin scope, with the
 * stored qualifier and parameters, on every call.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scanner.MediaScanCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MediaScannerProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MediaScanCoordinator {
    override fun invoke(): MediaScanCoordinator = scope.get(MediaScanCoordinator::class, qualifier, parameters)
}
