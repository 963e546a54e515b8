/*
 * Collects the needs-relogin flag and asks the manager to re-evaluate the account on every emitted
 * value, true or false.
 */
package com.garretec.mobile.data.garretec.progress

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class ReloginFlowCollector(
        private val manager: ProgressSyncManager,
    ) : FlowCollector<Boolean> {
        /**
         * The emitted value is only logged; the manager's own check decides what follows.
         */
        override suspend fun emit(value: Boolean) {
            Timber.i("[ProgressSync] needsRelogin=$value → re-evaluate account")
            // Re-evaluate the account whenever the relogin flag changes.
            manager.onAccountChanged("needs_relogin_changed")
        }
    }
