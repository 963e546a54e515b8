/*
 * Koin definition that builds RankingCacheStore from the Android context and ignores its params;
 * resolution fails if Koin was started without an Android context.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.RankingCacheStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RankingCacheStoreDefinition : (Scope, ParametersHolder) -> RankingCacheStore {
    override fun invoke(scope: Scope, params: ParametersHolder): RankingCacheStore {
        return RankingCacheStore(scope.androidContext())
    }
}
