/*
 * Koin definition building an SmbConfigResolver from the scope's NetworkCredentialsRepository and
 * MediaSourceDao. The same resolver type is also requested by the scan coordinator, the media
 * source repository and the WebDAV data source factory.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SmbConfigResolverFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        SmbConfigResolver(
            credentialsRepo = scope.get<NetworkCredentialsRepository>(),
            mediaSourceDao = scope.get<MediaSourceDao>(),
        )
}
