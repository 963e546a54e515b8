/*
 * Acts according to variant: variant 0 sets the target MutableState to false, while any other
 * variant reads a provider from the target saveable holder and collects its output into a Bundle.
 */
package com.garretec.mobile.ui.settings;

import android.os.Bundle;

import androidx.compose.runtime.MutableState;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

public final class ResettableStateAction implements Function0 {
    public final int variant;
    public final Object target;

    /**
     * target must match variant, a MutableState for 0 and an androidx.compose.runtime.saveable.c_2
     * otherwise, or the cast throws ClassCastException.
     */
    public ResettableStateAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                ((MutableState) target).setValue(Boolean.FALSE);
                return O5.F_2.a;
            default:
                {
                    // Saves the provider's state into a bundle; an empty bundle yields null
                    i2.b_2 provider = ((androidx.compose.runtime.saveable.c_2) target).c;
                    // A null provider also returns null, and no bundle is created.
                    if (provider != null) {
                        // The bundle starts empty, built from a zero-length array of O5.n_2.
                        Bundle bundle = androidx.core.os.b_2.a(Arrays.copyOf(new O5.n_2[0], 0));
                        provider.c(bundle);
                        if (!bundle.isEmpty()) {
                            return bundle;
                        }
                    }
                    return null;
                }
        }
    }
}
