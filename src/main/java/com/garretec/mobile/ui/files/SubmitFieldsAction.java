/*
 * Reads two string states at click time and passes them to a callback in the order name, then
 * host.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubmitFieldsAction implements Function0 {

    public final Function2 $onSubmit;
    public final MutableState $hostState;
    public final MutableState $nameState;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String value = (String) this.$nameState.getValue();
        String value2 = (String) this.$hostState.getValue();
        // The values are passed untrimmed and may be null if a state holds null.
        this.$onSubmit.invoke(value, value2);
        return Unit.INSTANCE;
    }

    public SubmitFieldsAction(MutableState nameState, MutableState hostState, Function2 onSubmit) {
        this.$onSubmit = onSubmit;
        this.$nameState = nameState;
        this.$hostState = hostState;
    }
}
