/*
 * Koin definition returning a CompositeDataSourceFactory. It combines the HTTP factory qualified
 * "webDavHttpFactory" with the shared SmbConnectionPool and SmbConfigResolver plus the Android
 * context, so one factory is handed both the HTTP and the SMB dependencies.
 */
package com.garretec.mobile.di

import androidx.media3.datasource.HttpDataSource
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import app.playback.datasource.CompositeDataSourceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class WebDavDataSourceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        CompositeDataSourceFactory(
            httpFactory = scope.get<HttpDataSource.Factory>(named("webDavHttpFactory")),
            smbConnectionPool = scope.get<SmbConnectionPool>(),
            smbConfigResolver = scope.get<SmbConfigResolver>(),
            context = scope.androidContext(),
        )
}
