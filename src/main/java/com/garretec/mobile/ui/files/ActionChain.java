package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// kind 0 clears the view model's pending auth before running the action;
// kind 1 runs the action and then a second one.
public final class ActionChain implements Function0 {

    public final Function0 action;
    public final int kind;
    public final Object target;

    public ActionChain(final SourceManagerViewModel viewModel, final Function0 action) {
        kind = 0;
        this.target = viewModel;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((SourceManagerViewModel) this.target).clearPendingAuth();
                action.invoke();
                return Unit.INSTANCE;
            default:
                action.invoke();
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }

    public ActionChain(final Function0 action, final Function0 next) {
        kind = 1;
        this.action = action;
        this.target = next;
    }
}
