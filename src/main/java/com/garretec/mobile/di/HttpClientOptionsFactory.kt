/*
 * Supplies a Koin definition body that returns Jellyfin SDK HttpClientOptions with every option at
 * its default, reading nothing from the scope.
 */
package com.garretec.mobile.di

import kotlin.jvm.functions.Function2
import org.jellyfin.sdk.api.client.HttpClientOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HttpClientOptionsFactory : Function2<Scope, ParametersHolder, HttpClientOptions> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HttpClientOptions {
        return HttpClientOptions()
    }
}
