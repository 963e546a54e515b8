/*
 * Composable lambda whose content depends on kind, which is fixed by the constructor used. The
 * no-argument constructor sets kind 1, and the int constructor sets kind 0 whatever its argument.
 * Kind 0 renders the add-source hint; any other kind renders the resolved continue-watching remove
 * string.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import composeutil.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.garretec.mobile.ui.home.HomeComposables;
import resources.StringResources;
import uires.StringResolver;

public final class DiscoverRemoveLabelContent implements Function2 {
    public final int kind;

    public DiscoverRemoveLabelContent() {
        this.kind = 1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        switch (i) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                DiscoverScreenKt.showAddSourceHint(composer, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                // Unlike kind 0, this branch reads the changed value as an int and uses it below
                // to decide whether the label is emitted.
                int intValue = ((Integer) changedArg).intValue();
                // Loading the singleton ensures the home composables class is initialised.
                HomeComposables homeComposables = HomeComposables.INSTANCE;
                // The branch depends on composer.D, given the low bit of the changed value and
                // whether its two low bits equal 2; the else branch calls composer.x instead of
                // emitting the label.
                if (composer.D(1 & intValue, (intValue & 3) != 2)) {
                    C5_2.b(StringResolver.resolve(composer, StringResources.continue_watching_remove), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.x();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public DiscoverRemoveLabelContent(int i) {
        // The int argument is not read; calling this constructor always yields kind 0.
        this.kind = 0;
    }
}
