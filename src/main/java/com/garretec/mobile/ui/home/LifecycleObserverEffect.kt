/*
 * A DisposableEffect body that adds a new HomeResumeObserver for the view model to the owner's
 * lifecycle. It returns a LifecycleObserverDisposable built from that same owner and observer as
 * the effect's disposal result.
 */
package com.garretec.mobile.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(
    val start: LifecycleOwner,
    val viewModel: HomeViewModel
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = HomeResumeObserver(viewModel)

        start.lifecycle.addObserver(observer)
        return scope.LifecycleObserverDisposable(start, observer)
    }
}
