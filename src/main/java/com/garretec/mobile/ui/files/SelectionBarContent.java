/*
 * Composable lambda whose behaviour is chosen by kind, with value read as a different type in each
 * case. Kind 0 treats value as a Set of selected ids and draws a title showing either a fixed
 * label or the selection count. Any other kind treats value as a Function0 click handler and
 * passes it to f0_2.c together with accent colors and the settings menu content. In both cases,
 * composer.x is called instead when composer.D returns false.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.settings.SettingsMenuContent;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import runtime.TextJoin;

public final class SelectionBarContent implements Function2 {

    /**
     * A value of the wrong type for the kind throws ClassCastException when invoke casts it.
     */
    public final Object value;
    public final int kind;

    public SelectionBarContent(int kind, Object obj) {
        this.kind = kind;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Function0 function0;
        // z stays false throughout. It supplies the fallback in both ternaries and the third
        // argument of f0_2.c.
        boolean z = false;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p0;
                int i = (Integer) p1;
                if (composer.D(1 & i, (i & 3) != 2 ? true : z)) {
                    Set selectedIds = (Set) value;
                    // An empty set gives the fixed label. Otherwise TextJoin.join receives the set
                    // size with a fixed prefix and suffix, so three selected ids produce a label
                    // built around 3.
                    String strC = selectedIds.isEmpty() ? "\u522e\u524a\u6587\u4ef6\u5939\u7ba1\u7406" : TextJoin.join(selectedIds.size(), "\u5df2\u9009\u62e9 ", " \u9879");
                    androidx.compose.material3.C5_2.b(strC, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                } else {
                    composer.x();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                int i2 = (Integer) p1;
                if (composer2.D(1 & i2, (i2 & 3) != 2 ? true : z)) {
                    androidx.compose.foundation.layout.L0_2 padding = androidx.compose.material3.V_2.a;
                    ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
                    colorsAccessor.getClass();
                    // The colors come from the accent of the current palette, read through the
                    // composer on each invoke.
                    androidx.compose.material3.U_2 colors = androidx.compose.material3.V_2.e(ColorsAccessor.currentPalette(composer2).getAccent(), composer2);
                    SettingsMenuContent.INSTANCE.getClass();
                    Function3 alignedChildContent = SettingsMenuContent.getMenuContent();

                    // The click handler is cast only in this branch, after the padding, colors and
                    // content have been fetched.
                    function0 = (Function0) value;
                    androidx.compose.material3.f0_2.c(
                            function0,
                            null,
                            z,
                            null,
                            colors,
                            null,
                            alignedChildContent,
                            composer2,
                            805306368,
                            494
                    );
                } else {
                    composer2.x();
                }
                return Unit.INSTANCE;

        }
    }
}
