/*
 * Builds a TrailerFeedRepository from the Android context held by Koin and an api resolved by
 * type.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.discover.TrailerFeedRepository
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TrailerFeedRepositoryFactory : Function2<Scope, ParametersHolder, TrailerFeedRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): TrailerFeedRepository {
        // androidContext() throws unless Koin was started with an Android context.
        return TrailerFeedRepository(
            context = scope.androidContext(),
            api = scope.get(),
        )
    }
}
