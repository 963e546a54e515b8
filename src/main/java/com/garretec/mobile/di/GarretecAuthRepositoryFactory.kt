/*
 * Koin definition that assembles GarretecAuthRepository from six collaborators resolved in the
 * scope plus an AndroidIdProvider built here; the parameters holder is unused.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.AuthRefreshCoordinator
import com.garretec.mobile.data.garretec.FavoriteSyncManager
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GarretecAuthRepositoryFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * androidIdProvider is constructed rather than resolved, so each repository built here gets
     * its own AndroidIdProvider instance; scope.androidContext() requires Koin to have been
     * started with an Android context.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        GarretecAuthRepository(
            authApi = scope.get<GarretecAuthApi>(),
            tokenStore = scope.get<TokenStore>(),
            favoriteSyncManager = scope.get<FavoriteSyncManager>(),
            authRefresh = scope.get<AuthRefreshCoordinator>(),
            androidIdProvider = AndroidIdProvider(scope, scope.androidContext()),
            membershipCacheManager = scope.get<MembershipCacheManager>(),
            progressSyncManager = scope.get<ProgressSyncManager>(),
        )
}
