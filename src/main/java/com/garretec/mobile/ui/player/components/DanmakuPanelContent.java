/*
 * Wraps a fixed set of danmaku panel inputs as a two-argument composable lambda. The constructor
 * stores the state, settings, item list, label and nine callbacks. Each invoke hands them all,
 * with the Composer, to DanmakuComposables.danmakuSettingsPanel. All fields are final, so every
 * invocation passes the same captured references.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.player.danmaku.DanmakuState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuPanelContent implements Function2 {
    public final DanmakuSettings danmakuSettings;
    public final DanmakuState danmakuState;
    public final List items;
    public final String label;
    public final Function0 onClose;
    public final Function2 content;
    public final Function1 onSelect;
    public final Function0 onPrimary;
    public final Function1 onToggle;
    public final Function0 onReset;
    public final Function1 onChange;
    public final Function0 onDismiss;
    public final Function0 onSecondary;

    /**
     * Parameters bind to fields by position, not by name: the first Function0 becomes onPrimary,
     * the second onSecondary, the first Function1 onChange, and so on. The trailing int is not
     * stored.
     */
    public DanmakuPanelContent(DanmakuState danmakuState, DanmakuSettings danmakuSettings, List list, String str, Function0 function0, Function0 function02, Function1 function1, Function0 function03, Function2 function2, Function1 function12, Function1 function13, Function0 function04, Function0 function05, int i) {
        this.danmakuState = danmakuState;
        this.danmakuSettings = danmakuSettings;
        this.items = list;
        this.label = str;
        this.onPrimary = function0;
        this.onSecondary = function02;
        this.onChange = function1;
        this.onDismiss = function03;
        this.content = function2;
        this.onSelect = function12;
        this.onToggle = function13;
        this.onReset = function04;
        this.onClose = function05;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = b0.L0_2.a(1);
        // Arguments go out in constructor order, which differs from the field declaration order.
        // changedFlags comes from b0.L0_2.a(1), not from obj2.
        DanmakuComposables.danmakuSettingsPanel(danmakuState, danmakuSettings, items, label, onPrimary, onSecondary, onChange, onDismiss, content, onSelect, onToggle, onReset, onClose, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
