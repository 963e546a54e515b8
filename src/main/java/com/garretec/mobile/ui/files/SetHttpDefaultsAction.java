/*
 * Callback that fills the connection form with the HTTP preset, HTTP on port 8096, and marks the
 * port as not set by hand.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetHttpDefaultsAction implements Function0 {
    public final MutableState<Boolean> $isEmbyPortManuallySet;
    public final MutableState<String> $port;
    public final MutableState<String> $protocol;

    public SetHttpDefaultsAction(MutableState<String> protocol, MutableState<String> port, MutableState<Boolean> isEmbyPortManuallySet) {
        this.$protocol = protocol;
        this.$port = port;
        this.$isEmbyPortManuallySet = isEmbyPortManuallySet;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$protocol.setValue("HTTP");
        this.$port.setValue("8096");
        // The manual-port flag goes to false together with the preset, so code reading it sees
        // false after this call. The port is stored as the string "8096", not as a number.
        this.$isEmbyPortManuallySet.setValue(false);
        return Unit.INSTANCE;
    }
}
