/*
 * Koin definition that wraps the OkHttpClient qualified "playerOkHttpClient" in a Media3
 * OkHttpDataSource.Factory, rather than the unqualified client that TmdbServiceFactory resolves.
 */
package com.garretec.mobile.di

import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class PlayerOkHttpDataSourceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Playback uses its own dedicated OkHttpClient.
        val okHttp = scope.get<OkHttpClient>(named("playerOkHttpClient"))
        return OkHttpDataSource.Factory(okHttp)
    }
}
