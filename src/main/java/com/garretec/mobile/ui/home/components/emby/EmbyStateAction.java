/*
 * Two-way callback chosen by an integer kind. Kind 0 treats the held object as a MutableState and
 * writes false to it. Any other kind treats it as an EmbyViewModelStore and returns the item
 * details model resolved from its store.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import store.EmbyItemDetailsBindings;
import store.EmbyViewModelStore;

public final class EmbyStateAction implements Function0 {
    public final int kind;
    public final Object INSTANCE;

    public EmbyStateAction(final int n, final Object instance) {
        this.kind = n;
        this.INSTANCE = instance;
    }

    @Override
    public final Object invoke() {
        // The object's type must match the kind. For example, an EmbyStateAction(1,
        // someMutableState) would fail its cast when invoked.
        switch (this.kind) {
            case 0: {
                ((MutableState) this.INSTANCE).setValue(Boolean.FALSE);
                return O5.F_2.a;
            }
            default: {
                return EmbyItemDetailsBindings.resolveEmbyItemDetailsModel(((EmbyViewModelStore) this.INSTANCE).getStore());
            }
        }
    }
}
