/*
 * Koin definition building an SmbConnectionPool with fixed read-ahead and parallel-part limits,
 * handing it the CoroutineScope qualified "AppScope" that the scan coordinator also receives.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.network.smb.SmbConnectionPool
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class SmbConnectionPoolFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        SmbConnectionPool(
            externalScope = scope.get<CoroutineScope>(named("AppScope")),
            maxReadAhead = 16,
            parallelParts = 8,
        )
}
