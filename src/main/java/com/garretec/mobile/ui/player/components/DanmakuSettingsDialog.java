/*
 * Captures everything the danmaku settings content needs. Each time it is invoked with a Composer
 * and an Integer, it passes all of it, unchanged and in constructor order, to
 * DanmakuComposables.DanmakuSettingsContent along with that composer. It keeps no mutable state of
 * its own, so repeated invocations draw with the same captured values. The controller, flow and
 * callbacks belong to the caller and are only handed on.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.player.danmaku.DanmakuState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public final class DanmakuSettingsDialog implements Function2 {
    public final boolean enabled;
    /**
     * Held by reference and forwarded as is on every call; the dialog never reads or changes it
     * itself.
     */
    public final DanmakuState danmakuController;
    public final DanmakuSettings settings;
    public final List items;
    public final String keyword;
    public final Function0 onStart;
    public final Function0 onStop;
    public final Function0 onReset;
    public final Function1 onSelect;
    public final Function2 content;
    public final Function1 onChange;
    public final Function1 onFilter;
    public final Function0 onClear;
    /**
     * Forwarded without being collected here.
     */
    public final Flow eventFlow;
    public final Function1 onToggle;
    public final Function1 onSave;
    public final Function0 onCancel;
    public final Function1 onDelete;
    public final Function1 onEdit;
    public final Function1 onSort;
    public final Function1 onSearch;
    public final Function1 onLoad;
    public final Function1 onShow;
    public final Function1 onHide;
    public final Function1 onReorder;

    public DanmakuSettingsDialog(boolean enabled, DanmakuState danmakuController, DanmakuSettings settings, List items, String keyword, Function0 onStart, Function0 onStop, Function0 onReset, Function1 onSelect, Function2 content, Function1 onChange, Function1 onFilter, Function0 onClear, Flow eventFlow, Function1 onToggle, Function1 onSave, Function0 onCancel, Function1 onDelete, Function1 onEdit, Function1 onSort, Function1 onSearch, Function1 onLoad, Function1 onShow, Function1 onHide, Function1 onReorder, int changed) {
        this.enabled = enabled;
        this.danmakuController = danmakuController;
        this.settings = settings;
        this.items = items;
        this.keyword = keyword;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onReset = onReset;
        this.onSelect = onSelect;
        this.content = content;
        this.onChange = onChange;
        this.onFilter = onFilter;
        this.onClear = onClear;
        this.eventFlow = eventFlow;
        this.onToggle = onToggle;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onSort = onSort;
        this.onSearch = onSearch;
        this.onLoad = onLoad;
        this.onShow = onShow;
        this.onHide = onHide;
        this.onReorder = onReorder;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        Integer num = (Integer) o1;
        int changedFlags;
        // Calling getClass throws a NullPointerException when the Integer is null, so a missing
        // flags argument fails here before any content is drawn.
        num.getClass();
        // The flags handed to the content come from the fixed value 196609 rather than from the
        // incoming Integer.
        changedFlags = b0.L0_2.a(196609);
        // Argument order must match the DanmakuSettingsContent parameters exactly, because many
        // neighbouring parameters share the Function0 or Function1 type and a swap would still
        // compile.
        DanmakuComposables.DanmakuSettingsContent(this.enabled, this.danmakuController, this.settings, this.items, this.keyword, this.onStart, this.onStop, this.onReset, this.onSelect, this.content, this.onChange, this.onFilter, this.onClear, this.eventFlow, this.onToggle, this.onSave, this.onCancel, this.onDelete, this.onEdit, this.onSort, this.onSearch, this.onLoad, this.onShow, this.onHide, this.onReorder, composer, changedFlags);
        return O5.F_2.a;
    }
}
