/*
 * Supplies a Koin definition body that builds an ImdbIdResolver from the TmdbService and MediaDao.
 * Both are resolved from the calling scope without a qualifier or parameters.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.domain.segment.ImdbIdResolver
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ImdbIdResolverFactory : Function2<Scope, ParametersHolder, ImdbIdResolver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImdbIdResolver {
        return ImdbIdResolver(scope.get(TmdbService::class, null, null), scope.get(MediaDao::class, null, null))
    }
}
