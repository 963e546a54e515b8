/*
 * Builds the body of a DisposableEffect. It registers a ResumeCapabilityObserver on the owner's
 * lifecycle and returns a LifecycleObserverEffect built from that owner and observer.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

internal class LifecycleEffectFunction(
        val lifecycleOwner: LifecycleOwner,
        val viewModel: MembershipViewModel,
        val activity: Activity
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(`$this$DisposableEffect`: DisposableEffectScope): DisposableEffectResult {
        // True when the lifecycle is below RESUMED at registration. It is handed to the observer
        // as a shared mutable ref.
        val skipFirstResume = Ref.BooleanRef().apply { element = !lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
        val observer = ResumeCapabilityObserver(viewModel, skipFirstResume, activity)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverEffect(lifecycleOwner, observer)
    }
}
