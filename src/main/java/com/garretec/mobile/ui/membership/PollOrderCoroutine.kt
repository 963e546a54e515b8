/*
 * Wraps a single pollOrder call as a suspending block, with the order number and timeout fixed at
 * construction; the scope is unused.
 */
package com.garretec.mobile.ui.membership

import kotlinx.coroutines.CoroutineScope

class PollOrderCoroutine(
    private val `$viewModel`: MembershipViewModel,
    private val `$orderNo`: String,
    private val `$pollingTimeoutSeconds`: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        `$viewModel`.pollOrder(`$orderNo`, `$pollingTimeoutSeconds`)
    }
}
