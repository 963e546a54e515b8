/*
 * Wraps two composable bodies in one Function2 that takes a Composer and an int of change flags,
 * and the constructor used decides which body invoke runs. Mode 0 re-runs
 * DetailSections.DetailActionCard with a review, a callback and a modifier. Mode 1 draws a button
 * colored from AppColors whose click fires a SettingsDialogAction built from two MutableState
 * values. The three targets are untyped, so each branch casts them back to the types its
 * constructor stored.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.settings.SettingsComposableSlots;
import com.garretec.mobile.ui.settings.SettingsDialogAction;
import com.garretec.mobile.ui.theme.AppColors;

import app.media.RichReview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailActionContent implements Function2 {
    /**
     * Set only by the constructors: 0 for the review-card form and 1 for the button form. Any
     * nonzero value takes the button branch.
     */
    public final int mode;
    /**
     * Holds the RichReview in mode 0 and the AppColors in mode 1. The casts in invoke depend on
     * this pairing.
     */
    public final Object target$0;
    public final Object target$1;
    public final Object target$2;

    public DetailActionContent(RichReview richReview, Function0 function0, Modifier modifier, int i) {
        this.mode = 0;
        this.target$0 = richReview;
        this.target$1 = function0;
        this.target$2 = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                DetailSections.DetailActionCard((RichReview) this.target$0, (Function0) this.target$1, (Modifier) this.target$2, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int changed = (Integer) obj2;
                // The body runs only when composer.D accepts the low flag bits. Otherwise
                // composer.x() is called and nothing is drawn.
                if (composer2.D(changed & 1, (changed & 3) != 2)) {
                    Object rememberedValue = composer2.g();
                    // The action is built only while the slot holds the empty marker, then stored
                    // with composer.F, so later passes reuse one instance bound to the same two
                    // states.
                    if (rememberedValue == Composer.a_2.a) {
                        rememberedValue = new SettingsDialogAction((MutableState) this.target$1, (MutableState) this.target$2);
                        composer2.F(rememberedValue);
                    }
                    androidx.compose.foundation.layout.L0_2 padding = androidx.compose.material3.V_2.a;
                    androidx.compose.material3.U_2 colors = androidx.compose.material3.V_2.e(((AppColors) this.target$0).getButtonColor(), composer2);
                    SettingsComposableSlots.INSTANCE.getClass();
                    // The remembered action is the click callback, and SettingsComposableSlots
                    // supplies the button content.
                    androidx.compose.material3.f0_2.c((Function0) rememberedValue, null, false, null, colors, null, SettingsComposableSlots.getButtonContent(), composer2, 805306374, 494);
                } else {
                    composer2.x();
                }
                return Unit.INSTANCE;
        }
    }

    public DetailActionContent(AppColors appColors, MutableState mutableState, MutableState mutableState2) {
        this.mode = 1;
        this.target$0 = appColors;
        this.target$1 = mutableState;
        this.target$2 = mutableState2;
    }
}
