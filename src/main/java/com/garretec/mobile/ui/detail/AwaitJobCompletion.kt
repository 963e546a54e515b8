/*
 * Invoking an instance suspends until its Job finishes, whether normally or by cancellation.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.Job

/** 等待任务完成；等价于 [kotlinx.coroutines.Job.join]。 */
internal class AwaitJobCompletion(
    private val job: Job
) {
    suspend operator fun invoke() {
        job.join()
    }
}
