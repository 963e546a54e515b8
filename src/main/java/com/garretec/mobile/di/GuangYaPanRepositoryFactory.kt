/*
 * Kind 0 builds a GuangYaPanRepository from four dependencies resolved by type; any other kind
 * casts both arguments to Boolean and returns their logical OR.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.GuangYaPanRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class GuangYaPanRepositoryFactory(@JvmField val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(A: Any, B: Any): Any = when (kind) {
        0 -> (A as Scope).let { scope ->
            GuangYaPanRepository(
                guangYaService = scope.get(),
                guangYaTokenManager = scope.get(),
                guangYaStreamResolver = scope.get(),
                endpointRateLimiter = scope.get(),
            )
        }
        else -> {
            // Both casts run before the OR, so a non-Boolean B throws even when A is true; (true,
            // false) gives true and (false, false) gives false.
            val previous = A as Boolean
            val incoming = B as Boolean
            previous || incoming
        }
    }
}
