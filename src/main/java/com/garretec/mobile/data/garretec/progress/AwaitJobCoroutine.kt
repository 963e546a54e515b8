package com.garretec.mobile.data.garretec.progress

import kotlinx.coroutines.Deferred

/** Join helper — waits for [job] to complete. */
suspend fun awaitJob(job: Deferred<Unit>) { job.await() }
