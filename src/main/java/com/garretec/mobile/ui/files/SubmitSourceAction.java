/*
 * Trims the name and host texts, stores the trimmed copies in two saved states, and submits them.
 * The saved states are written before the callback runs, so the callback sees them already
 * updated.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class SubmitSourceAction implements Function0 {

    public final Function2 $onSubmit;
    public final MutableState $savedHost;
    public final MutableState $savedName;
    public final MutableState $hostState;
    public final MutableState $nameState;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // An example: a name of "  media  " is saved as "media".
        this.$savedName.setValue(StringsKt.trim((String) this.$nameState.getValue()).toString());
        this.$savedHost.setValue(StringsKt.trim((String) this.$hostState.getValue()).toString());
        // The states are read and trimmed again here rather than reused from above. The result is
        // the same unless a state changes between the two reads.
        this.$onSubmit.invoke(StringsKt.trim((String) this.$nameState.getValue()).toString(), StringsKt.trim((String) this.$hostState.getValue()).toString());
        return Unit.INSTANCE;
    }

    public SubmitSourceAction(Function2 onSubmit, MutableState nameState, MutableState savedName, MutableState hostState, MutableState savedHost) {
        this.$onSubmit = onSubmit;
        this.$nameState = nameState;
        this.$savedName = savedName;
        this.$hostState = hostState;
        this.$savedHost = savedHost;
    }
}
