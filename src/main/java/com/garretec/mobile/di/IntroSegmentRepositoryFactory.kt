/*
 * Supplies a Koin definition body that builds the IntroDB segment repository from the
 * IntroDbService and the SegmentDao. Both are resolved unqualified from the calling scope, and the
 * parameters holder is never read.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.api.introdb.IntroDbService
import com.garretec.tv.data.database.dao.SegmentDao
import com.garretec.tv.data.repository.IntroDbSegmentRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IntroSegmentRepositoryFactory : Function2<Scope, ParametersHolder, IntroDbSegmentRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IntroDbSegmentRepository {
        return IntroDbSegmentRepository(scope.get(IntroDbService::class, null, null), scope.get(SegmentDao::class, null, null))
    }
}
