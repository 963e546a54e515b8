package com.garretec.mobile.ui.home;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer that asks the home view model to start its resume sync each time the owner
 * reaches ON_RESUME; every other lifecycle event is ignored.
 */
public final class HomeResumeObserver implements LifecycleEventObserver {
    public final HomeViewModel viewModel;

    public HomeResumeObserver(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Tagged with the reason home_resumed; the false flag is passed through unchanged.
            viewModel.triggerEmbyResumeSync("home_resumed", false);
        }
    }
}
