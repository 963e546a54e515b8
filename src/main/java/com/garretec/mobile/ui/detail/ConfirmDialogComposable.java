/*
 * Hands f0_2.c an action that calls resolveCrossResume(TRUE) on the view model, plus a content
 * lambda that shows the captured message. Nothing is emitted when D rejects the changed flags.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdas;

public final class ConfirmDialogComposable implements Function2 {
    public final DetailViewModel viewModel;
    public final String message;

    public ConfirmDialogComposable(final DetailViewModel viewModel, final String message) {
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            DetailViewModel viewModel = this.viewModel;
            boolean modelChanged = composer0.m(viewModel);
            Object composable0 = composer0.g();
            // The ResumeAuthAction of kind 0 is rebuilt and stored with F only when m reports the
            // view model changed or g() returns the Composer.a_2.a marker.
            if (modelChanged || composable0 == Composer.a_2.a) {
                composable0 = new ResumeAuthAction(0, viewModel);
                composer0.F(composable0);
            }
            // Unlike the cached action, a new InlineTextContent wrapping message is built on every
            // pass; 1175304858 is the fixed key passed to create.
            f0_2.c((Function0) composable0, null, false, null, null, null, ComposableLambdas.create(1175304858, new InlineTextContent(this.message), composer0), composer0, 0x30000000, 0x1FE);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
