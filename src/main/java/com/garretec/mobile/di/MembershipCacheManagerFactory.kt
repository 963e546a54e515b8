/*
 * Supplies a Koin definition body that creates a MembershipCacheManager from the resolving scope's
 * Android context. It takes no other dependencies and ignores the parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.MembershipCacheManager
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MembershipCacheManagerFactory : Function2<Scope, ParametersHolder, MembershipCacheManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MembershipCacheManager {
        return MembershipCacheManager(scope.androidContext())
    }
}
