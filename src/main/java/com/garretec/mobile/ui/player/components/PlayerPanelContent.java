/*
 * Composable content lambda that holds fifteen values captured at construction and, when run,
 * passes all of them unchanged to SubtitleMenuKt.subtitleSelectionDialog, followed by the composer
 * and a flags value. It keeps no state of its own. The player, SubtitlePrefsStore, SubtitleState
 * and SubtitleEngine are held by reference, so the dialog sees whatever those objects contain when
 * it is composed.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.media3.common.Player;

import app.appearance.SubtitlePrefsStore;

import com.garretec.mobile.ui.player.SubtitleEngine;
import com.garretec.mobile.ui.player.SubtitleState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerPanelContent implements Function2 {
    public final boolean enabled;
    public final SubtitlePrefsStore controller;
    public final Player player;
    public final Function1 onAction;
    public final SubtitleState config;
    public final List options;
    public final List list;
    public final List selected;
    public final SubtitleEngine callbacks;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function0 onDismiss;
    public final Function1 onValueChange;
    public final Function1 onSubmit;
    public final Function2 content;

    public PlayerPanelContent(boolean enabled, SubtitlePrefsStore controller, Player player, Function1 onAction, SubtitleState config, List options, List list, List selected, SubtitleEngine callbacks, Function0 onPrimary, Function0 onSecondary, Function0 onDismiss, Function1 onValueChange, Function1 onSubmit, Function2 content, int changed) {
        this.enabled = enabled;
        this.controller = controller;
        this.player = player;
        this.onAction = onAction;
        this.config = config;
        this.options = options;
        this.list = list;
        this.selected = selected;
        this.callbacks = callbacks;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onDismiss = onDismiss;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // The flags come from a fixed constant on every call, whatever int the caller passes.
        int changedFlags = recompose.ChangedFlags.changedFlags(805306369);
        SubtitlePrefsStore subtitlePrefsStore = this.controller;
        Function1 onSubmit = this.onSubmit;
        Function2 content = this.content;
        // The values are passed by position, and several share a type: three Lists, three
        // Function0 and three Function1 besides content. Keeping the constructor order here keeps
        // each callback in the slot it was built for, for example onDismiss after onSecondary.
        SubtitleMenuKt.subtitleSelectionDialog(this.enabled, subtitlePrefsStore, this.player, this.onAction, this.config, this.options, this.list, this.selected, this.callbacks, this.onPrimary, this.onSecondary, this.onDismiss, this.onValueChange, onSubmit, content, composer, changedFlags);
        return core.Unit.INSTANCE;
    }
}
