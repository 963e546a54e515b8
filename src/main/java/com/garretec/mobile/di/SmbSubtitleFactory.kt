/*
 * Builds the player's SMB subtitle provider from the scope's connection pool and config resolver,
 * ignoring injection parameters; the pool is also given to SmbScanner and the resolver to
 * FilesViewModel.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.player.subtitle.SmbSubtitleProvider
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SmbSubtitleFactory : Function2<Scope, ParametersHolder, SmbSubtitleProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): SmbSubtitleProvider = SmbSubtitleProvider(
        scope.get<SmbConnectionPool>(),
        scope.get<SmbConfigResolver>()
    )
}
