package com.garretec.mobile.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Removes the home lifecycle observer when the effect leaves the composition
fun DisposableEffectScope.LifecycleObserverDisposable(homeLifecycleOwner: LifecycleOwner, observer: LifecycleEventObserver): DisposableEffectResult =
    onDispose { homeLifecycleOwner.lifecycle.removeObserver(observer) }
