/*
 * Composable content lambda that, when the flags check passes, calls p5_2.a with a modifier chain
 * built from 320 and 0.85f, a rounded shape of 16, a colour from a fixed ARGB constant and a
 * nested composable lambda that wraps a SubtitleSelectorContent. The thirteen other captured
 * values reach that nested content unchanged, so this class supplies only the outer call's
 * arguments and forwards everything else.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.p5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.media3.common.Player;

import app.appearance.SubtitlePrefsStore;

import com.garretec.mobile.ui.player.SubtitleEngine;
import com.garretec.mobile.ui.player.SubtitleState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerSettingsSheet implements Function2 {
    public final Player player;
    public final SubtitlePrefsStore controller;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Function1 onOptionChange;
    public final SubtitleState config;
    public final List items;
    public final List options;
    public final List selected;
    public final SubtitleEngine callbacks;
    public final Function0 onConfirm;
    public final Function1 onValueChange;
    public final Function2 content;
    /**
     * The only mutable holder among the captured values; it goes to SubtitleSelectorContent as the
     * last constructor argument.
     */
    public final MutableState visibleState;

    public PlayerSettingsSheet(Player player, SubtitlePrefsStore controller, Function1 onSelect, Function0 onDismiss, Function1 onOptionChange, SubtitleState config, List items, List options, List selected, SubtitleEngine callbacks, Function0 onConfirm, Function1 onValueChange, Function2 content, MutableState visibleState) {
        this.player = player;
        this.controller = controller;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onOptionChange = onOptionChange;
        this.config = config;
        this.items = items;
        this.options = options;
        this.selected = selected;
        this.callbacks = callbacks;
        this.onConfirm = onConfirm;
        this.onValueChange = onValueChange;
        this.content = content;
        this.visibleState = visibleState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int flags = ((Number) second).intValue();
        // This is the same two-bit check on the incoming flags as in IconContent2; when it fails,
        // composer.x() runs and no SubtitleSelectorContent is built.
        if (composer.D(flags & 1, (flags & 3) != 2)) {
            // A new SubtitleSelectorContent is built on each pass through this branch from the
            // same captured values, and composableLambda receives it under a fixed key together
            // with the composer.
            p5_2.a(androidx.compose.foundation.layout.W0_2.c(androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 320), 0.85f), shape.ShapeRef.rounded(16), color.ColorFactory.fromArgb(3860272919L), 0L, 8, 0.0f, null, (Function2) lambdas.ComposableLambdas.composableLambda(-71884762, new SubtitleSelectorContent(this.player, this.controller, this.onSelect, this.onDismiss, this.onOptionChange, this.config, this.items, this.options, this.selected, this.callbacks, this.onConfirm, this.onValueChange, this.content, this.visibleState), composer), composer, 12607878, 104);
        } else {
            composer.x();
        }
        return core.Unit.INSTANCE;
    }
}
