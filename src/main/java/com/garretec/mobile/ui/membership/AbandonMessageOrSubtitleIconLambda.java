/*
 * Emits one of two pieces of UI from a Composer and an Integer, picked by the variant fixed at
 * construction. Variant 0 resolves the membership payment abandon message and passes it to C5_2.b.
 * Any other variant builds a filled subtitles vector once into the static
 * SubtitlesIcon.cachedSubtitles, then passes it to z1_2.b with the player subtitle string and
 * ColorPalette.iconTint. Both branches share one test on the Integer's low bits and return
 * UnitValue.INSTANCE.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.components.PlayerComponentLambdas;

import core.UnitValue;

import graphics.ColorPalette;
import graphics.ColorValue;

import icons.PathSteps;
import icons.SubtitlesIcon;

import kotlin.jvm.functions.Function2;

import resources.StringResources;

import text.StringResolver;

import vector.VectorBuilder;
import vector.VectorDefaults;
import vector.VectorImage;

public final class AbandonMessageOrSubtitleIconLambda implements Function2 {
    /**
     * Only 0 selects the message text; every other value, negatives included, selects the
     * subtitles icon.
     */
    public final int variant;

    public AbandonMessageOrSubtitleIconLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        VectorImage imageVector;
        String strB;
        long primaryColor;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                MembershipComposableLambdas membershipComposableLambdas = MembershipComposableLambdas.INSTANCE;
                // D receives bit 0 of the Integer and whether its low two bits differ from 2. For
                // example, 3 gives 1 and true, 2 gives 0 and false, and 6 gives 0 and false
                // because 6 & 3 is 2. When D returns false, x is called instead.
                if (composer.D(1 & intValue, (intValue & 3) != 2)) {
                    C5_2.b(StringResolver.resolve(composer, StringResources.membership_payment_abandon_message), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.x();
                }
                break;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                PlayerComponentLambdas playerComponentLambdas = PlayerComponentLambdas.INSTANCE;
                if (composer.D(1 & intValue, (intValue & 3) != 2)) {
                    imageVector = SubtitlesIcon.cachedSubtitles;
                    // Build the icon once and cache it for later compositions
                    if (imageVector == null) {
                        VectorImage.ImageVectorBuilder imageVectorBuilder = new VectorImage.ImageVectorBuilder("Filled.Subtitles", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        ColorValue colorValue = new ColorValue(ColorPalette.iconFill);
                        VectorBuilder vectorBuilder = new VectorBuilder();
                        // The first subpath outlines a box with rounded corners: (20,4) to (4,4),
                        // curve to (2,6), down to (2,18), curve to (4,20), right to (20,20), curve
                        // to (22,18), up to (22,6), then curve back to (20,4).
                        vectorBuilder.moveTo(20.0f, 4.0f);
                        vectorBuilder.lineTo(4.0f, 4.0f);
                        vectorBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        vectorBuilder.verticalLineToRelative(12.0f);
                        vectorBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        vectorBuilder.horizontalLineToRelative(16.0f);
                        vectorBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        vectorBuilder.lineTo(22.0f, 6.0f);
                        vectorBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        vectorBuilder.close();
                        // Four bars, each 2 high, follow inside the box: x 4 to 8 and x 10 to 20
                        // at y 12 to 14, then x 4 to 14 and x 16 to 20 at y 16 to 18. The first
                        // bar is finished by PathSteps.lineToVerticalClose with (4, 14, -2).
                        vectorBuilder.moveTo(4.0f, 12.0f);
                        vectorBuilder.horizontalLineToRelative(4.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        PathSteps.lineToVerticalClose(vectorBuilder, 4.0f, 14.0f, -2.0f);
                        vectorBuilder.moveTo(14.0f, 18.0f);
                        vectorBuilder.lineTo(4.0f, 18.0f);
                        vectorBuilder.verticalLineToRelative(-2.0f);
                        vectorBuilder.horizontalLineToRelative(10.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(20.0f, 18.0f);
                        vectorBuilder.horizontalLineToRelative(-4.0f);
                        vectorBuilder.verticalLineToRelative(-2.0f);
                        vectorBuilder.horizontalLineToRelative(4.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(20.0f, 14.0f);
                        vectorBuilder.lineTo(10.0f, 14.0f);
                        vectorBuilder.verticalLineToRelative(-2.0f);
                        vectorBuilder.horizontalLineToRelative(10.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        vectorBuilder.close();
                        // Every node collected above goes into a single path filled with the
                        // ColorValue built from ColorPalette.iconFill.
                        VectorImage.ImageVectorBuilder.addPath(imageVectorBuilder, vectorBuilder.nodes, 0, colorValue);
                        imageVector = imageVectorBuilder.build();
                        // The field is static, so the image is shared by all instances and by any
                        // other reader of SubtitlesIcon.cachedSubtitles.
                        SubtitlesIcon.cachedSubtitles = imageVector;
                    }
                    strB = StringResolver.resolve(composer, StringResources.player_subtitle);
                    primaryColor = ColorPalette.iconTint;
                    z1_2.b(imageVector, strB, W0_2.m(Modifier.a_2.b, 24), primaryColor, composer, 3456, 0);
                } else {
                    composer.x();
                }
                break;
            }
        }
        // Both branches break to here, so the result is UnitValue.INSTANCE whatever the variant or
        // test outcome.
        return UnitValue.INSTANCE;
    }
}
