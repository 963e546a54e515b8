/*
 * Callback that trims leading and trailing whitespace from the text in the captured state and
 * hands the result to the submit function.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubmitTrimmedTextAction implements Function0 {
    public final Function1 $onSubmit;
    public final MutableState $text;

    public SubmitTrimmedTextAction(Function1 onSubmit, MutableState text) {
        this.$onSubmit = onSubmit;
        this.$text = text;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, "  abc " is submitted as "abc", and all-blank input such as "   " is
        // submitted as an empty string.
        String trimmed = kotlin.text.StringsKt.trim((CharSequence) this.$text.getValue()).toString();
        this.$onSubmit.invoke(trimmed);
        return kotlin.Unit.INSTANCE;
    }
}
