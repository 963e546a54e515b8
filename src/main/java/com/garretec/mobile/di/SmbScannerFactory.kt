/*
 * Builds an SmbScanner from the SMB connection pool, MediaDao, LocalMediaRepository and a named
 * coroutine scope; injection parameters are ignored.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class SmbScannerFactory : Function2<Scope, ParametersHolder, SmbScanner> {
    override fun invoke(scope: Scope, params: ParametersHolder): SmbScanner = SmbScanner(
        scope.get<SmbConnectionPool>(),
        scope.get<MediaDao>(),
        scope.get<LocalMediaRepository>(),
        scope.get<CoroutineScope>(named("AppScope"))
    )
}
