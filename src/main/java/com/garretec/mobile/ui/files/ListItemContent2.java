/*
 * Renders ServerAddressForm with the stored title, subtitle, enabled flag, leading and trailing
 * slots, and click callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemContent2 implements Function2 {
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Function2 $trailing;
    public final String $subtitle;
    public final Function2 $leading;
    public final String $title;

    /**
     * The trailing int is accepted but not stored.
     */
    public ListItemContent2(String title, String subtitle, boolean enabled, Function2 leading, Function2 trailing, Function0 onClick, int i) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$enabled = enabled;
        this.$leading = leading;
        this.$trailing = trailing;
        this.$onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The flags come from updateChangedFlags(1), a constant. The two sibling form wrappers
        // instead OR a stored value with 1.
        PlexSourceScreensKt.ServerAddressForm(this.$title, this.$subtitle, this.$enabled, this.$leading, this.$trailing, this.$onClick, (Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
