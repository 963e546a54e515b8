/*
 * Dispatches on a variant fixed at construction. Variant 0 emits the theme-colored ArrowBackIcon
 * with no description. Variant 1 emits BackArrowIcon with the player back string and
 * ColorPalette.iconTint. Any other variant treats both arguments as Integers and returns whatever
 * Pan123ScannerAdapter.ignoreProgress returns.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.player.components.PlayerComponentLambdas;
import com.garretec.mobile.ui.theme.ColorsAccessor;
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter;

import core.UnitValue;

import graphics.ColorPalette;

import icons.BackArrowIcon;

import kotlin.jvm.functions.Function2;

import ui.icons.ArrowBackIcon;

import resources.StringResources;

import text.StringResolver;

public final class MembershipBarLambda implements Function2 {
    /**
     * The variant also decides the argument types: 0 and 1 need a Composer first, and other values
     * need two Integers.
     */
    public final int variant;

    public MembershipBarLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                MembershipComposableSingletons2 membershipComposableSingletons2 = MembershipComposableSingletons2.INSTANCE;
                // D gets bit 0 and whether the low two bits differ from 2; for example, 2 gives 0
                // and false, so x runs.
                if (composer.D(intValue & 1, (intValue & 3) != 2)) {
                    z1_2.b(ArrowBackIcon.getArrowBack(), null, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 48, 4);
                } else {
                    composer.x();
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                PlayerComponentLambdas playerComponentLambdas = PlayerComponentLambdas.INSTANCE;
                if (composer.D(intValue & 1, (intValue & 3) != 2)) {
                    // Unlike variant 0, this passes a resolved description string and a fixed
                    // palette tint instead of a composer-read theme color.
                    z1_2.b(BackArrowIcon.get(), StringResolver.resolve(composer, StringResources.player_back), null, ColorPalette.iconTint, composer, 3072, 4);
                } else {
                    composer.x();
                }
                return UnitValue.INSTANCE;
            }
            default:
                // Casting both arguments to Integer throws ClassCastException if a Composer is
                // passed here, and NullPointerException on null.
                return Pan123ScannerAdapter.ignoreProgress((Integer) first, (Integer) second);
        }
    }
}
