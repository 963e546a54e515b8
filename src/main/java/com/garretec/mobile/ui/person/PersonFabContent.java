/*
 * Function2 composable body that calls I_2.c with a title lambda wrapping PersonDialogContent and
 * a navigation-icon lambda wrapping PersonActionButton. It also passes colours from K5_2.c that
 * depend on visibleState and the theme. The dialogState, visibleState and onClick given to the
 * constructor go down to those children, so all of them share the same state objects.
 */
package com.garretec.mobile.ui.person;

import androidx.compose.material3.I_2;
import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import v0.i0_2;

public final class PersonFabContent implements Function2 {
    public final com.garretec.mobile.ui.theme.ThemeColors theme;
    public final State visibleState;
    public final MutableState dialogState;
    public final Function0 onClick;

    public PersonFabContent(com.garretec.mobile.ui.theme.ThemeColors theme, State visibleState, MutableState dialogState,
            Function0 onClick) {
        this.theme = theme;
        this.visibleState = visibleState;
        this.dialogState = dialogState;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // Takes dialogState and visibleState in that order, matching the constructor of
            // PersonDialogContent.
            i0.h_2 title = i0.i_2.c(208033714, new PersonDialogContent(dialogState, visibleState), composer);
            i0.h_2 navigationIcon = i0.i_2.c(206199348, new PersonActionButton(onClick), composer);
            float defaultHeight = K5_2.a;
            // Selects the first colour argument to K5_2.c. false gives i0_2.g, and true gives the
            // same theme-based value as the second argument.
            boolean visible = (Boolean) visibleState.getValue();
            // When theme.r() is true, the theme-based choice is i0_2.c(0.7F, i0_2.b). Otherwise it
            // is i0_2.c(0.92F, theme.b()). So only the first colour argument changes with visible.
            com.garretec.mobile.ui.theme.ThemeColors theme = this.theme;
            // The container stays transparent until the state turns visible
            I_2.c(title, null, navigationIcon, null, 0.0F, null,
                    K5_2.c(!visible ? i0_2.g : theme.r() ? i0_2.c(0.7F, i0_2.b) : i0_2.c(0.92F, theme.b()),
                    theme.r() ? i0_2.c(0.7F, i0_2.b) : i0_2.c(0.92F, theme.b()), 0L, 0L, composer, 28), composer, 390, 186);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
