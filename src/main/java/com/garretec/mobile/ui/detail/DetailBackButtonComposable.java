/*
 * Renders a composable whose click runs a kind-0 DismissLoginPromptAction bound to the detail view
 * model, with the lambda from DetailLambdas.getEmptyStateLambda() as its content.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailBackButtonComposable implements Function2 {
    public final DetailViewModel viewModel;

    public DetailBackButtonComposable(DetailViewModel detailViewModel) {
        this.viewModel = detailViewModel;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        int n = (Integer)object2;
        // The composer decides from two values built from n whether to emit content: the low bit
        // of n, and whether n's two low bits differ from 2. For example, n = 2 gives 0 and false,
        // and n = 3 gives 1 and true.
        if (composer.D(n & 1, (n & 3) != 2)) {
            boolean bl = composer.m(this.viewModel);
            Object object3 = composer.g();
            // Create and remember the click action once per view model.
            if (bl || object3 == Composer.a_2.a) {
                object3 = new DismissLoginPromptAction(0, this.viewModel);
                composer.F(object3);
            }
            object = (Function0)object3;
            DetailLambdas.INSTANCE.getClass();
            // The remembered action goes in as the first argument, so the same instance is reused
            // until the view model changes.
            androidx.compose.material3.f0_2.c((Function0)object, null, false, null, null, null, DetailLambdas.getEmptyStateLambda(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
