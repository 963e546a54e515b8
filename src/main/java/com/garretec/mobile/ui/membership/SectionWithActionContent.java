/*
 * Captures a title, an action string and a Function0 called showDialog, then replays them into
 * ConfirmDialog.showConfirmDialog when called with a Composer. The flags always come from the
 * fixed input 1.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionWithActionContent implements Function2 {
    public final String $title;
    public final String $action;
    public final Function0 $showDialog;

    /**
     * The int parameter is dropped, so it has no effect on the flags.
     */
    public SectionWithActionContent(String title, String action, Function0 showDialog, int changed) {
        this.$title = title;
        this.$action = action;
        this.$showDialog = showDialog;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ChangedFlags.update(1);
        // The arguments are forwarded in field order: title, action, showDialog, then composer and
        // flags.
        ConfirmDialog.showConfirmDialog(this.$title, this.$action, this.$showDialog, composer, flags);
        return UnitValue.INSTANCE;
    }
}
