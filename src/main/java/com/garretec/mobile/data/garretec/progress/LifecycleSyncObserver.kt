/*
 * Ties progress sync to app visibility: on start it launches an account re-check, a pull of remote
 * progress and an outbox flush in the manager's scope; on stop it launches a flush alone.
 */
package com.garretec.mobile.data.garretec.progress

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import timber.log.Timber

internal class LifecycleSyncObserver(
        private val manager: ProgressSyncManager,
    ) : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            manager.scope.launch {
                Timber.d("[ProgressSync] foreground → pull + flush")
                // These three calls run in sequence in one coroutine, so the pull and the flush
                // start only after the account check returns.
                manager.onAccountChanged("foreground")
                manager.pullProgress("foreground")
                manager.flushOutbox("foreground")
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            manager.scope.launch {
                manager.flushOutbox("background")
            }
        }
    }
