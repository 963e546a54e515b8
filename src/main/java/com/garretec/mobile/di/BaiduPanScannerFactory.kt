/*
 * Koin factory lambda that builds a BaiduPanScanner from four collaborators resolved by type and
 * one definition registered under the "AppScope" qualifier, ignoring factory parameters.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.BaiduPanScanner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

val BaiduPanScannerFactory: (Scope, ParametersHolder) -> BaiduPanScanner =
    { scope: Scope, _: ParametersHolder ->
        BaiduPanScanner(
            baiduPanApi = scope.get(),
            baiduTokenManager = scope.get(),
            mediaRepo = scope.get(),
            mediaDao = scope.get(),
            appScope = scope.get(qualifier = named("AppScope"))
        )
    }
