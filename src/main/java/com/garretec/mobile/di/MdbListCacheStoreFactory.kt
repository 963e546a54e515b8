/*
 * Supplies a Koin definition body that creates an MdbListCacheStore bound to the resolving scope's
 * Android context. No other dependency or parameter is used.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.MdbListCacheStore
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MdbListCacheStoreFactory : Function2<Scope, ParametersHolder, MdbListCacheStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MdbListCacheStore {
        return MdbListCacheStore(scope.androidContext())
    }
}
