/*
 * Function2 whose constructor fixes both kind and target. Kind 0 draws the RichImage through
 * DetailImages.renderHeroImage on every call, without checking D. Kind 1, when D allows, renders
 * ActionButtons with an UpNavAction around the nav controller, kept in a composer slot.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.detail.models.RichImage;
import com.garretec.mobile.ui.navigation.UpNavAction;
import com.garretec.mobile.ui.settings.ActionButtons;

import compose.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import nav.AppNavController;

public final class RichImageSectionComposable implements Function2 {
    public final int kind;
    public final Object target;

    /**
     * kind is always 0 after this constructor, so invoke takes the hero-image branch.
     */
    public RichImageSectionComposable(final RichImage richImage, final int n) {
        this.kind = 0;
        this.target = richImage;
    }

    /**
     * kind is always 1 here, which routes invoke to the ActionButtons branch.
     */
    public RichImageSectionComposable(final AppNavController appNavController) {
        this.kind = 1;
        this.target = appNavController;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        final int i0 = this.kind;
        final Composer composer0 = (Composer) o0;
        // o1 is cast to Integer before the switch, so a non-Integer argument throws even on the
        // kind 0 path, which never reads it.
        final Integer i1 = (Integer) o1;
        switch (i0) {
            case 0: {
                // Flags come from ChangedFlags.update(1) rather than from o1.
                final int flags = ChangedFlags.update(1);
                DetailImages.renderHeroImage((RichImage) this.target, composer0, flags);
                return Unit.INSTANCE;
            }
            default: {
                final int changed = i1;
                if (composer0.D(changed & 1, (changed & 3) != 2)) {
                    AppNavController navController = (AppNavController) this.target;
                    boolean navChanged = composer0.m(navController);
                    Object obj2 = composer0.g();
                    // A new UpNavAction is created and stored with F only when m reports the
                    // controller changed or g() returns the Composer.a_2.a marker.
                    if (navChanged || obj2 == Composer.a_2.a) {
                        obj2 = new UpNavAction(navController);
                        composer0.F(obj2);
                    }
                    ActionButtons.render((Function0) obj2, composer0, 0);
                } else {
                    composer0.x();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
