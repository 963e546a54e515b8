/*
 * One class backs two composable lambdas selected by kind. The first constructor sets kind 0 and
 * renders DetailScreenComponents.ActionButton with a click callback and a Modifier.a_2 companion.
 * The second sets kind 1 and renders SubtitleMenuKt.SubtitleOption for a subtitle item. Both pass
 * the stored changed value with bit 0 forced on.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.components.SubtitleMenuKt;
import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem;

import common.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ModifierClickContent implements Function2 {
    public final int kind;
    /**
     * Typed as Object so it can hold either the companion or the SubtitleUiItem, and invoke casts
     * it according to kind.
     */
    public final Object target;
    public final Function0 onClick;
    public final int changed;

    public ModifierClickContent(Function0 function0, Modifier.a_2 companion, int i) {
        this.kind = 0;
        this.target = companion;
        this.onClick = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // changed | 1 sets the low bit: a stored 6 becomes 7, and a stored 7 stays 7.
                DetailScreenComponents.ActionButton(this.onClick, (Modifier.a_2) this.target, composer, ChangedFlags.update(this.changed | 1));
                return UnitValue.INSTANCE;
            default:
                SubtitleUiItem subtitleUiItem = (SubtitleUiItem) this.target;
                SubtitleMenuKt.SubtitleOption(subtitleUiItem, this.onClick, composer, ChangedFlags.update(this.changed | 1));
                return UnitValue.INSTANCE;
        }
    }

    public ModifierClickContent(SubtitleUiItem subtitleUiItem, Function0 function0, int i) {
        this.kind = 1;
        this.target = subtitleUiItem;
        this.onClick = function0;
        this.changed = i;
    }
}
