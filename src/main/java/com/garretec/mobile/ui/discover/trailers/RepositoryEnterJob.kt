/*
 * Suspending callable that forwards each invocation to the repository's enter call and ignores the
 * coroutine scope it receives.
 */
package com.garretec.mobile.ui.discover.trailers

import com.garretec.mobile.domain.discover.TrailerFeedRepository
import kotlinx.coroutines.CoroutineScope

class RepositoryEnterJob(
    private val repository: TrailerFeedRepository,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) { repository.enter() }
}
