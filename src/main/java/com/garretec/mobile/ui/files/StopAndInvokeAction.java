/*
 * Callback that asks the captured view model to clear its error and then runs onDone. Because
 * onDone runs after clearError returns, it already sees the cleared error.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StopAndInvokeAction implements Function0 {
    public final Function0 $onDone;
    public final MediaSourceAddViewModel $state$delegate;

    public StopAndInvokeAction(MediaSourceAddViewModel mediaSourceAddViewModel, Function0 onDone) {
        this.$state$delegate = mediaSourceAddViewModel;
        this.$onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$state$delegate.clearError();
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
