/*
 * Koin definition that wires a WebDavScanner from five scope lookups. The WebDAV client,
 * credentials repository, local media repository and media DAO are found by type, and a coroutine
 * scope is found by qualifier. Definition parameters are ignored, so every scanner built here gets
 * identical wiring.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.WebDavScanner
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Single definition for WebDavScanner.
// The scanner runs on the app-wide coroutine scope qualified as "AppScope".
internal class WebDavScannerDefinition : Function2<Scope, ParametersHolder, WebDavScanner> {
    override fun invoke(scope: Scope, params: ParametersHolder): WebDavScanner {
        // Every dependency is resolved by type except appScope, which needs the "AppScope"
        // qualifier. Without that named binding, resolution fails.
        return WebDavScanner(
            webDavClient = scope.get(),
            credentialsRepo = scope.get(),
            localMediaRepository = scope.get(),
            mediaDao = scope.get(),
            scannerScope = scope.get(named("AppScope")),
        )
    }
}
