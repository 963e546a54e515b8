/*
 * Callback that starts a CloudDriveScanJob for the source key "GUANGYAPAN" through
 * CoroutineLauncher. The job gets the captured view model and a ContextCallback that binds the
 * captured context to the completion callback.
 */
package com.garretec.mobile.ui.files;

import android.content.Context;

import callbacks.ContextCallback;

import coroutines.CoroutineLauncher;

import kotlin.jvm.functions.Function0;

public final class ScanCloudDriveAction implements Function0 {
    public final SourceManagerViewModel $viewModel;
    public final Context $context;
    public final Function0 $onDone;

    public ScanCloudDriveAction(SourceManagerViewModel sourceManagerViewModel, Context context, Function0 function0) {
        this.$viewModel = sourceManagerViewModel;
        this.$context = context;
        this.$onDone = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A new ContextCallback is built on each invocation, so each scan started here gets its
        // own callback instance.
        ContextCallback callback = new ContextCallback(1, this.$context, this.$onDone);
        SourceManagerViewModel viewModel = this.$viewModel;
        CoroutineLauncher.launch(androidx.lifecycle.K_2.a(viewModel), null, null, new CloudDriveScanJob(viewModel, "GUANGYAPAN", callback, null), 3);
        return O5.F_2.a;
    }
}
