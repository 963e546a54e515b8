/*
 * Emits one of two pieces of UI from a Composer and an Integer, picked by the variant fixed at
 * construction. Variant 0 resolves the membership payment abandon title and passes it to C5_2.b.
 * Any other variant builds a filled equalizer-style bar vector once into the static
 * GraphicEqIcon.cachedGraphicEq, then passes it to z1_2.b with the player audio track string and
 * ColorPalette.iconTint. Both branches return UnitValue.INSTANCE.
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

import icons.GraphicEqIcon;
import icons.PathSteps;

import kotlin.jvm.functions.Function2;

import resources.StringResources;

import text.StringResolver;

import vector.VectorBuilder;
import vector.VectorDefaults;
import vector.VectorImage;

public final class AbandonTitleOrAudioIconLambda implements Function2 {
    /**
     * Only 0 selects the title text; every other value selects the bar icon.
     */
    public final int variant;

    public AbandonTitleOrAudioIconLambda(int variant) {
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
                // D gets bit 0 of the Integer and whether its low two bits differ from 2. For
                // example, 2 gives 0 and false, so x runs instead of the text.
                if (composer.D(1 & intValue, (intValue & 3) != 2)) {
                    C5_2.b(StringResolver.resolve(composer, StringResources.membership_payment_abandon_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.x();
                }
                break;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                PlayerComponentLambdas playerComponentLambdas = PlayerComponentLambdas.INSTANCE;
                // This is the same low-bit test as variant 0; for example, 7 gives 1 and true, so
                // the icon is emitted.
                if (composer.D(1 & intValue, (intValue & 3) != 2)) {
                    imageVector = GraphicEqIcon.cachedGraphicEq;
                    // Build the icon once and cache it for later compositions
                    if (imageVector == null) {
                        VectorImage.ImageVectorBuilder imageVectorBuilder = new VectorImage.ImageVectorBuilder("Filled.GraphicEq", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        ColorValue colorValue = new ColorValue(ColorPalette.iconFill);
                        VectorBuilder vectorBuilder = new VectorBuilder();
                        // Five bars, each 2 wide and symmetric about x 12, are traced: x 7 to 9 at
                        // y 6 to 18, finished by PathSteps.lineToVerticalClose with (7, 6, 12); x
                        // 11 to 13 at y 2 to 22; x 3 to 5 at y 10 to 14; x 15 to 17 at y 6 to 18;
                        // and x 19 to 21 at y 10 to 14.
                        vectorBuilder.moveTo(7.0f, 18.0f);
                        vectorBuilder.horizontalLineToRelative(2.0f);
                        vectorBuilder.lineTo(9.0f, 6.0f);
                        PathSteps.lineToVerticalClose(vectorBuilder, 7.0f, 6.0f, 12.0f);
                        vectorBuilder.moveTo(11.0f, 22.0f);
                        vectorBuilder.horizontalLineToRelative(2.0f);
                        vectorBuilder.lineTo(13.0f, 2.0f);
                        vectorBuilder.horizontalLineToRelative(-2.0f);
                        vectorBuilder.verticalLineToRelative(20.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(3.0f, 14.0f);
                        vectorBuilder.horizontalLineToRelative(2.0f);
                        vectorBuilder.verticalLineToRelative(-4.0f);
                        vectorBuilder.lineTo(3.0f, 10.0f);
                        vectorBuilder.verticalLineToRelative(4.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(15.0f, 18.0f);
                        vectorBuilder.horizontalLineToRelative(2.0f);
                        vectorBuilder.lineTo(17.0f, 6.0f);
                        vectorBuilder.horizontalLineToRelative(-2.0f);
                        vectorBuilder.verticalLineToRelative(12.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(19.0f, 10.0f);
                        vectorBuilder.verticalLineToRelative(4.0f);
                        vectorBuilder.horizontalLineToRelative(2.0f);
                        vectorBuilder.verticalLineToRelative(-4.0f);
                        vectorBuilder.horizontalLineToRelative(-2.0f);
                        vectorBuilder.close();
                        // All five bars share one path filled with the ColorValue built from
                        // ColorPalette.iconFill.
                        VectorImage.ImageVectorBuilder.addPath(imageVectorBuilder, vectorBuilder.nodes, 0, colorValue);
                        imageVector = imageVectorBuilder.build();
                        // The field is static, so every instance and any other reader of
                        // GraphicEqIcon.cachedGraphicEq sees this image.
                        GraphicEqIcon.cachedGraphicEq = imageVector;
                    }
                    // The string is resolved on each call that passes the test, unlike the cached
                    // image.
                    strB = StringResolver.resolve(composer, StringResources.player_audio_track);
                    primaryColor = ColorPalette.iconTint;
                    z1_2.b(imageVector, strB, W0_2.m(Modifier.a_2.b, 24), primaryColor, composer, 3456, 0);
                } else {
                    composer.x();
                }
                break;
            }
        }
        // Both branches reach here, so the result is always UnitValue.INSTANCE.
        return UnitValue.INSTANCE;
    }
}
