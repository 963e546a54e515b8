/*
 * Guard callback that runs the wrapped action only while the captured FilesViewModel reports it is
 * not busy. A call made while it is busy is dropped, not deferred.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;

public final class InvokeUnlessBusyAction implements Function0 {
    public final FilesViewModel $viewModel;
    public final Function0 $action;

    public InvokeUnlessBusyAction(FilesViewModel filesViewModel, Function0 function0) {
        this.$viewModel = filesViewModel;
        this.$action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (!this.$viewModel.isBusy()) {
            this.$action.invoke();
        }
        return O5.F_2.a;
    }
}
