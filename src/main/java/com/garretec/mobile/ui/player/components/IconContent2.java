/*
 * Function2 whose invoke branches on kind. Kind 0 is a composable body that draws a clear icon,
 * building its vector path on first use and caching it in icons.ClearIcon.cached. Every other kind
 * casts the arguments to HttpMethod and an int, passes them to CharsKt.a and returns that result.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import color.ColorPalette;
import color.SolidColor;

import io.ktor.http.HttpMethod;
import io.ktor.http.cio.internals.CharsKt;

import kotlin.jvm.functions.Function2;

import vector.IconDefaults;
import vector.ImageVector;
import vector.PathBuilder;

public final class IconContent2 implements Function2 {
    public final int kind;

    public IconContent2(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) first;
                int flags = ((Number) second).intValue();
                PlayerComposableSingletons playerComposableSingletons = PlayerComposableSingletons.INSTANCE;
                // The check is fed from the two low bits of the flags; when it fails, the else
                // branch calls composer.x() and no icon is drawn.
                if (composer.D(flags & 1, (flags & 3) != 2)) {
                    // The clear icon is built once and cached.
                    ImageVector imageVector = icons.ClearIcon.cached;
                    // The static cache is filled only on the first draw; later draws reuse the
                    // same ImageVector.
                    if (imageVector == null) {
                        ImageVector.ImageVectorBuilder imageVectorBuilder = new ImageVector.ImageVectorBuilder("Filled.Clear", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = IconDefaults.defaultFillType;
                        SolidColor solidColor = new SolidColor(ColorPalette.iconFill);
                        PathBuilder pathBuilder = new PathBuilder();
                        // The twelve points trace an X in the 24 by 24 box: the outer corners sit
                        // near (5,5), (19,5), (5,19) and (19,19), and the inner corners lie 1.41
                        // from the centre (12,12), for example (12,10.59).
                        pathBuilder.moveTo(19.0f, 6.41f);
                        pathBuilder.lineTo(17.59f, 5.0f);
                        pathBuilder.lineTo(12.0f, 10.59f);
                        pathBuilder.lineTo(6.41f, 5.0f);
                        pathBuilder.lineTo(5.0f, 6.41f);
                        pathBuilder.lineTo(10.59f, 12.0f);
                        pathBuilder.lineTo(5.0f, 17.59f);
                        pathBuilder.lineTo(6.41f, 19.0f);
                        pathBuilder.lineTo(12.0f, 13.41f);
                        pathBuilder.lineTo(17.59f, 19.0f);
                        pathBuilder.lineTo(19.0f, 17.59f);
                        pathBuilder.lineTo(13.41f, 12.0f);
                        pathBuilder.close();
                        ImageVector.ImageVectorBuilder.addPath(imageVectorBuilder, pathBuilder.nodes, 0, solidColor);
                        imageVector = imageVectorBuilder.build();
                        icons.ClearIcon.cached = imageVector;
                    }
                    // The tint is ColorPalette.iconTint at alpha 0.5.
                    androidx.compose.material3.z1_2.b(imageVector, null, androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 14), ColorPalette.withAlpha(0.5f, ColorPalette.iconTint), composer, 3504, 0);
                } else {
                    composer.x();
                }
                return core.Unit.INSTANCE;
            default:
                // Both arguments are cast here, so any kind other than 0 must be invoked with an
                // HttpMethod and a Number.
                return CharsKt.a((HttpMethod) first, ((Number) second).intValue());
        }
    }
}
