/*
 * Emits one of two icons from a Composer and an Integer, picked by the variant fixed at
 * construction. Variant 0 passes ArrowBackIcon.getArrowBack() to z1_2.b with no description string
 * and a color read from the theme through the composer. Any other variant builds a filled chat
 * bubble vector once into the static ChatIcon.cachedChat, then passes it with the danmaku string
 * and ColorPalette.iconTint. Both branches return UnitValue.INSTANCE.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.player.components.PlayerComponentLambdas;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import core.UnitValue;

import graphics.ColorPalette;
import graphics.ColorValue;

import icons.ChatIcon;

import kotlin.jvm.functions.Function2;

import ui.icons.ArrowBackIcon;

import resources.StringResources;

import text.StringResolver;

import vector.VectorBuilder;
import vector.VectorDefaults;
import vector.VectorImage;

public final class ChatIconOrPaymentLambda implements Function2 {
    /**
     * Only 0 selects the back arrow; every other value selects the chat icon.
     */
    public final int variant;

    public ChatIconOrPaymentLambda(int variant) {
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
                MembershipComposableSingletons membershipComposableSingletons = MembershipComposableSingletons.INSTANCE;
                // D gets bit 0 of the Integer and whether its low two bits differ from 2. For
                // example, 6 gives 0 and false, since 6 & 3 is 2, so x runs.
                if (composer.D(1 & intValue, (intValue & 3) != 2)) {
                    // The tint comes from ThemePrimaryColors through the composer on every call
                    // rather than from a fixed ColorPalette value, and the description argument is
                    // null.
                    z1_2.b(ArrowBackIcon.getArrowBack(), null, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 48, 4);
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
                    imageVector = ChatIcon.cachedChat;
                    // Build the icon once and cache it for later compositions
                    if (imageVector == null) {
                        VectorImage.ImageVectorBuilder imageVectorBuilder = new VectorImage.ImageVectorBuilder("Filled.Chat", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        ColorValue colorValue = new ColorValue(ColorPalette.iconFill);
                        VectorBuilder vectorBuilder = new VectorBuilder();
                        // The outer bubble runs from (20,2) to (4,2), curves to (2.01,4), goes
                        // down to (2,22), then goes diagonally to (6,18), right to (20,18), curves
                        // to (22,16), goes up to (22,4) and curves back to (20,2). The corner at
                        // (2,22) forms the tail.
                        vectorBuilder.moveTo(20.0f, 2.0f);
                        vectorBuilder.lineTo(4.0f, 2.0f);
                        vectorBuilder.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
                        vectorBuilder.lineTo(2.0f, 22.0f);
                        vectorBuilder.lineToRelative(4.0f, -4.0f);
                        vectorBuilder.horizontalLineToRelative(14.0f);
                        vectorBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        vectorBuilder.lineTo(22.0f, 4.0f);
                        vectorBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        vectorBuilder.close();
                        // Three bars lie inside the bubble: x 6 to 18 at y 9 to 11, x 6 to 14 at y
                        // 12 to 14, and x 6 to 18 at y 6 to 8.
                        vectorBuilder.moveTo(6.0f, 9.0f);
                        vectorBuilder.horizontalLineToRelative(12.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        vectorBuilder.lineTo(6.0f, 11.0f);
                        vectorBuilder.lineTo(6.0f, 9.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(14.0f, 14.0f);
                        vectorBuilder.lineTo(6.0f, 14.0f);
                        vectorBuilder.verticalLineToRelative(-2.0f);
                        vectorBuilder.horizontalLineToRelative(8.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        vectorBuilder.close();
                        vectorBuilder.moveTo(18.0f, 8.0f);
                        vectorBuilder.lineTo(6.0f, 8.0f);
                        vectorBuilder.lineTo(6.0f, 6.0f);
                        vectorBuilder.horizontalLineToRelative(12.0f);
                        vectorBuilder.verticalLineToRelative(2.0f);
                        vectorBuilder.close();
                        // The bubble and its bars are added as a single path filled from
                        // ColorPalette.iconFill.
                        VectorImage.ImageVectorBuilder.addPath(imageVectorBuilder, vectorBuilder.nodes, 0, colorValue);
                        imageVector = imageVectorBuilder.build();
                        // This static cache is shared by all instances and by any other reader of
                        // ChatIcon.cachedChat.
                        ChatIcon.cachedChat = imageVector;
                    }
                    strB = StringResolver.resolve(composer, StringResources.danmaku);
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
