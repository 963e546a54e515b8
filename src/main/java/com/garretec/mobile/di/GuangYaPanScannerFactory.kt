/*
 * Creates a GuangYaPanScanner for Koin, resolving its repository, local media repository and DAO
 * by type and its scanner scope by the AppScope qualifier.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.GuangYaPanScanner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

class GuangYaPanScannerFactory : Function2<Scope, ParametersHolder, GuangYaPanScanner> {
    override fun invoke(scope: Scope, params: ParametersHolder): GuangYaPanScanner {
        // The qualifier string must match the name the app scope was registered under, or the
        // lookup fails.
        return GuangYaPanScanner(
            guangYaPanRepository = scope.get(),
            localMediaRepository = scope.get(),
            mediaDao = scope.get(),
            scannerScope = scope.get(named("AppScope")),
        )
    }
}
