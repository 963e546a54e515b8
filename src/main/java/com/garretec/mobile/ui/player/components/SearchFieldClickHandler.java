/*
 * Reacts to a tap on the search field. If the field is already focused, it acts on the focus
 * object and keyboard; otherwise it calls the stored callback.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;

public final class SearchFieldClickHandler implements Function0 {
    public final t0.q_2 focusState;
    public final SoftwareKeyboardController keyboardController;
    public final Function0 onCollapsed;
    public final MutableState isSearchFocused;

    public SearchFieldClickHandler(t0.q_2 focus, SoftwareKeyboardController softwareKeyboardController, Function0 collapsed, MutableState searchFocused) {
        this.focusState = focus;
        this.keyboardController = softwareKeyboardController;
        this.onCollapsed = collapsed;
        this.isSearchFocused = searchFocused;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A focused field goes through focusState and the keyboard controller; an unfocused field
        // only runs onCollapsed.
        if ((Boolean) this.isSearchFocused.getValue()) {
            t0.q_2 focusCompanion = t0.q_2.b;
            this.focusState.a();
            SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
            // A null keyboard controller is allowed; only the keyboard step is skipped.
            if (softwareKeyboardController != null) {
                softwareKeyboardController.b();
            }
        } else {
            this.onCollapsed.invoke();
        }
        return O5.F_2.a;
    }
}
