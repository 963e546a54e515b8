/*
 * Prepares and shows the danmaku API URL dialog. The URL input state is filled from the current
 * settings before the visibility flag is set, so the dialog opens with the stored URL rather than
 * an earlier unsaved edit.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DanmakuApiUrlAction implements Function0 {
    public final MutableState $danmakuApiUrlDialogVisible$delegate;
    public final MutableState $danmakuApiUrlInput$delegate;
    public final MutableState $settings$delegate;

    public DanmakuApiUrlAction(MutableState settings, MutableState urlInput, MutableState dialogVisible) {
        this.$settings$delegate = settings;
        this.$danmakuApiUrlInput$delegate = urlInput;
        this.$danmakuApiUrlDialogVisible$delegate = dialogVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The settings state must hold a DanmakuSettings value; the cast throws on any other type.
        this.$danmakuApiUrlInput$delegate.setValue(((DanmakuSettings) this.$settings$delegate.getValue()).getDanmakuApiUrl());
        this.$danmakuApiUrlDialogVisible$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
