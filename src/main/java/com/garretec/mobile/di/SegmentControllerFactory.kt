/*
 * Supplies a Koin definition body that gives SegmentController the SegmentRepository from the
 * scope. It is looked up by the SegmentRepository type, without a qualifier or parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.player.segment.SegmentController
import com.garretec.tv.data.repository.SegmentRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SegmentControllerFactory : Function2<Scope, ParametersHolder, SegmentController> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SegmentController {
        return SegmentController(scope.get(SegmentRepository::class, null, null))
    }
}
