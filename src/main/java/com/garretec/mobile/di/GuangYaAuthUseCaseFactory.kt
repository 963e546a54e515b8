package com.garretec.mobile.di

import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.tv.domain.usecase.GuangYaAuthUseCase
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * kind 0 builds the auth use case. Other kinds map a SeasonInfo to its season number.
 */
class GuangYaAuthUseCaseFactory(@JvmField val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any = when (kind) {
        0 -> (p1 as Scope).let { scope ->
            GuangYaAuthUseCase(
                tokenManager = scope.get(),
                context = scope.androidContext(),
            )
        }
        else -> {
            // Only p2 is read and p1 is ignored. A p2 that is not a SeasonInfo throws.
            val season = p2 as SeasonInfo
            season.seasonNumber
        }
    }
}
