/*
 * Keeps the detail view model in step with the screen's lifecycle. Pausing marks the screen
 * inactive, and resuming marks it active and refreshes playback progress. On resume it also
 * consumes the shared VersionFailureFallback request flag and opens the version sheet only when
 * that flag was set.
 */
package com.garretec.mobile.ui.detail;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garretec.mobile.domain.detail.version.VersionFailureFallback;

import timber.log.Timber;

public final class DetailLifecycleObserver implements LifecycleEventObserver {
    public final DetailViewModel viewModel;

    public DetailLifecycleObserver(DetailViewModel detailViewModel) {
        this.viewModel = detailViewModel;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            this.viewModel.setScreenActive(false);
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            Timber.d("[DetailScreen] ON_RESUME - refreshing playback progress");
            this.viewModel.setScreenActive(true);
            this.viewModel.refreshPlaybackProgress();
            // compareAndSet flips TRUE to FALSE in one step, so one resume consumes a request and
            // later resumes leave the sheet closed until the flag is set again.
            if (VersionFailureFallback.INSTANCE.getRequested().compareAndSet(Boolean.TRUE, Boolean.FALSE)) {
                this.viewModel.openVersionSheet();
            }
        }
    }
}
