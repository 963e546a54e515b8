/*
 * Stores every argument of a single SettingsBar call and replays that call when invoked with a
 * Composer. The constructor copies eleven content values and two int masks into final fields, and
 * invoke passes them back positionally in the order SettingsBar expects. Reordering either the
 * fields read in invoke or the call's parameters would shift values into the wrong slots without
 * any compile error wherever the types match.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import t.U0_2;

public final class ComboPickerContent implements Function2 {
    public final U0_2 $children;
    public final int $$changed;
    public final int $$default;
    public final String $category;
    public final Function3 $content;
    public final Function0 $onClick;
    public final int $research$task$transaction$id;
    public final String $seasonId;
    public final Modifier $status;
    public final String $title;
    public final i0.h_2 $right;
    public final i0.h_2 $subtitle;
    public final i0.h_2 $titleContent;

    public ComboPickerContent(String title, int researchTaskTransactionId, Function0 onClick, String category, Modifier status, String seasonId, U0_2 children, Function3 content, i0.h_2 titleContent, i0.h_2 subtitle, i0.h_2 right, int changed, int defaults) {
        this.$title = title;
        this.$research$task$transaction$id = researchTaskTransactionId;
        this.$onClick = onClick;
        this.$category = category;
        this.$status = status;
        this.$seasonId = seasonId;
        this.$children = children;
        this.$content = content;
        this.$titleContent = titleContent;
        this.$subtitle = subtitle;
        this.$right = right;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The first argument is cast to Composer and the second is not read. Bit 0 of the stored
        // changed mask is set before the mask goes through L0_2.a, so a stored 0x10 is passed in
        // as 0x11. The default mask is forwarded as stored.
        SettingsBarKt.SettingsBar(this.$title, this.$research$task$transaction$id, this.$onClick, this.$category, this.$status, this.$seasonId, this.$children, this.$content, this.$titleContent, this.$subtitle, this.$right, (Composer) composerObject, L0_2.a(this.$$changed | 1), this.$$default);
        return O5.F_2.a;
    }
}
