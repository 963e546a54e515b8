/*
 * Draws three slider rows for danmaku opacity, font size and speed, each fed by the current
 * DanmakuSettings value and a listener that wraps the matching callback. The opacity and speed
 * icons are vector images built from path data once and then held in static fields, so later
 * passes and other panel instances reuse them. Each listener is recreated only when its changed
 * flag is set or its stored slot holds the Composer.a_2.a marker; otherwise the previously stored
 * object is passed to the slider again. When the check at the top fails, none of the rows is
 * produced.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.settings.design.PercentFormatter;
import com.garretec.mobile.ui.settings.design.SettingsComponents2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import resources.StringResources;

public final class DanmakuSettingsPanel implements Function2 {
    public final DanmakuSettings settings;
    public final Function1 onOpacityChange;
    public final Function1 onFontSizeChange;
    public final Function1 onSpeedChange;

    public DanmakuSettingsPanel(DanmakuSettings settings, Function1 onOpacityChange, Function1 onFontSizeChange, Function1 onSpeedChange) {
        this.settings = settings;
        this.onOpacityChange = onOpacityChange;
        this.onFontSizeChange = onFontSizeChange;
        this.onSpeedChange = onSpeedChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // Only the low two bits of changed feed this check; those bits equal to 2 is the one case
        // that makes the second argument false.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String opacityLabel = S0.e_2.b(composer, StringResources.danmaku_opacity_label);
            B0.d_2 opacityIcon = V.d_2.a;
            // Build and cache the Outlined.Opacity icon on first use
            if (opacityIcon == null) {
                B0.d_2.a_2 imageVectorBuilder = new B0.d_2.a_2("Outlined.Opacity", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int defaultFillType = B0.n_2.a;
                v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                B0.e_2 pathBuilder = new B0.e_2();
                pathBuilder.h(17.66F, 8.0F);
                pathBuilder.f(12.0F, 2.35F);
                pathBuilder.f(6.34F, 8.0F);
                pathBuilder.b(4.78F, 9.56F, 4.0F, 11.64F, 4.0F, 13.64F);
                pathBuilder.j(0.78F, 4.11F, 2.34F, 5.67F);
                pathBuilder.j(3.61F, 2.35F, 5.66F, 2.35F);
                pathBuilder.j(4.1F, -0.79F, 5.66F, -2.35F);
                pathBuilder.i(20.0F, 15.64F, 20.0F, 13.64F);
                pathBuilder.i(19.22F, 9.56F, 17.66F, 8.0F);
                pathBuilder.a();
                pathBuilder.h(6.0F, 14.0F);
                pathBuilder.c(0.01F, -2.0F, 0.62F, -3.27F, 1.76F, -4.4F);
                pathBuilder.f(12.0F, 5.27F);
                pathBuilder.g(4.24F, 4.38F);
                pathBuilder.b(17.38F, 10.77F, 17.99F, 12.0F, 18.0F, 14.0F);
                pathBuilder.d(6.0F);
                pathBuilder.a();
                B0.d_2.a_2.a(imageVectorBuilder, pathBuilder.a, 0, fill);
                opacityIcon = imageVectorBuilder.b();
                V.d_2.a = opacityIcon;
            }
            DanmakuSettings settings = this.settings;
            float opacity = settings.getOpacity();
            // Opacity bounds are 0.3 and 1.0, narrower than the 0.5–2.0 pairs used for font size
            // and speed below, and this row alone gets 0.05 instead of 0.1 after its bounds.
            i6.d_2 opacityRange = new i6.d_2(0.3F, 1.0F);
            PercentFormatter percentFormatter = SettingsComponents2.percentFormatter();
            Function1 onOpacityChange = this.onOpacityChange;
            boolean opacityChanged = composer.M(onOpacityChange);
            Object opacityListener = composer.g();
            // The same marker object is compared against the stored slot for all three listeners
            // below.
            Object empty = Composer.a_2.a;
            // Either a changed callback or the marker forces a fresh OpacityChangeListener to be
            // stored; in every other case the old listener object is reused, so it keeps wrapping
            // the callback it was built with.
            if (opacityChanged || opacityListener == empty) {
                opacityListener = new OpacityChangeListener(onOpacityChange);
                composer.F(opacityListener);
            }
            // Opacity is shown through the percent formatter, while the font size and speed rows
            // below use the scale formatter.
            SettingsComponents2.SliderSettingItem(opacityLabel, opacity, opacityRange, 0.05F, 1.0F, percentFormatter, (Function1) opacityListener, null, null, opacityIcon,
                    true, false, null, composer, 27648, 6, 6528);
            String fontSizeLabel = S0.e_2.b(composer, StringResources.danmaku_font_size);
            B0.d_2 fontSizeIcon = V.b_2.a();
            float fontSize = settings.getFontSize();
            // Font size runs from 0.5 to 2.0, and its icon comes ready-made from V.b_2.a() rather
            // than being built here like the other two.
            i6.d_2 fontSizeRange = new i6.d_2(0.5F, 2.0F);
            Function1<Float, String> fontSizeFormatter = SettingsComponents2.scaleFormatter();
            Function1 onFontSizeChange = this.onFontSizeChange;
            boolean fontSizeChanged = composer.M(onFontSizeChange);
            Object fontSizeListener = composer.g();
            if (fontSizeChanged || fontSizeListener == empty) {
                fontSizeListener = new FontSizeChangeListener(onFontSizeChange);
                composer.F(fontSizeListener);
            }
            SettingsComponents2.SliderSettingItem(fontSizeLabel, fontSize, fontSizeRange, 0.1F, 1.0F, fontSizeFormatter, (Function1) fontSizeListener, null,
                    null, fontSizeIcon, true, false, null, composer, 224256, 6, 6528);
            String speedLabel = S0.e_2.b(composer, StringResources.danmaku_speed);
            B0.d_2 speedIcon = V.e_2.a;
            // Build and cache the Outlined.Speed icon on first use
            if (speedIcon == null) {
                B0.d_2.a_2 imageVectorBuilder2 = new B0.d_2.a_2("Outlined.Speed", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int defaultFillType = B0.n_2.a;
                long black = v0.i0_2.b;
                v0.L0_2 fill = new v0.L0_2(black);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new B0.g_2.f_2(20.38F, 8.57F));
                nodes.add(new B0.g_2.m_2(-1.23F, 1.85F));
                nodes.add(new B0.g_2.j_2(8.0F, 8.0F, 0.0F, false, true, -0.22F, 7.58F));
                nodes.add(new B0.g_2.d_2(5.07F));
                nodes.add(new B0.g_2.a_2(8.0F, 8.0F, 0.0F, false, true, 15.58F, 6.85F));
                nodes.add(new B0.g_2.m_2(1.85F, -1.23F));
                nodes.add(new B0.g_2.a_2(10.0F, 10.0F, 0.0F, false, false, 3.35F, 19.0F));
                nodes.add(new B0.g_2.j_2(2.0F, 2.0F, 0.0F, false, false, 1.72F, 1.0F));
                nodes.add(new B0.g_2.l_2(13.85F));
                nodes.add(new B0.g_2.j_2(2.0F, 2.0F, 0.0F, false, false, 1.74F, -1.0F));
                nodes.add(new B0.g_2.j_2(10.0F, 10.0F, 0.0F, false, false, -0.27F, -10.44F));
                nodes.add(B0.g_2.b_2.c);
                B0.d_2.a_2.a(imageVectorBuilder2, nodes, 0, fill);
                // A second fill object with the same colour value is created for the second node
                // list instead of reusing the first one.
                v0.L0_2 fill2 = new v0.L0_2(black);
                ArrayList nodes2 = new ArrayList<>(32);
                nodes2.add(new B0.g_2.f_2(10.59F, 15.41F));
                nodes2.add(new B0.g_2.j_2(2.0F, 2.0F, 0.0F, false, false, 2.83F, 0.0F));
                nodes2.add(new B0.g_2.m_2(5.66F, -8.49F));
                nodes2.add(new B0.g_2.m_2(-8.49F, 5.66F));
                nodes2.add(new B0.g_2.j_2(2.0F, 2.0F, 0.0F, false, false, 0.0F, 2.83F));
                nodes2.add(B0.g_2.b_2.c);
                B0.d_2.a_2.a(imageVectorBuilder2, nodes2, 0, fill2);
                speedIcon = imageVectorBuilder2.b();
                V.e_2.a = speedIcon;
            }
            float speed = settings.getSpeed();
            // Speed shares the 0.5–2.0 bounds, the 0.1 value and the scale formatter with the font
            // size row.
            i6.d_2 speedRange = new i6.d_2(0.5F, 2.0F);
            Function1<Float, String> speedFormatter = SettingsComponents2.scaleFormatter();
            Function1 onSpeedChange = this.onSpeedChange;
            boolean speedChanged = composer.M(onSpeedChange);
            Object speedListener = composer.g();
            if (speedChanged || speedListener == empty) {
                // Unlike the other two rows, speed goes through FloatValueListener with kind 0
                // rather than through a listener class of its own.
                speedListener = new FloatValueListener(0, onSpeedChange);
                composer.F(speedListener);
            }
            SettingsComponents2.SliderSettingItem(speedLabel, speed, speedRange, 0.1F, 1.0F, speedFormatter, (Function1) speedListener, null,
                    null, speedIcon, true, false, null, composer, 224256, 6, 6528);
        } else {
            // Reached when the check at the top fails; no labels, listeners or sliders are
            // produced on this pass, and the icon caches are left untouched.
            composer.x();
        }
        return O5.F_2.a;
    }
}
