/*
 * A one-argument callback with two modes chosen at construction. Mode 0 persists a subtitle
 * position from a Float. Any other mode runs MediaDao_Impl.executeQuery with the two stored
 * strings and the SQLiteConnection passed in.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;
import androidx.sqlite.SQLiteConnection;

import app.appearance.SubtitlePrefsStore;

import com.garretec.tv.data.database.dao.MediaDao_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PositionOrMediaQueryAction implements Function1 {
    public final int mode;
    public final Object second;
    /**
     * This field holds a SubtitlePrefsStore in mode 0 but a String in other modes, and each branch
     * casts it to the type it needs.
     */
    public final Object settingsStore;

    public PositionOrMediaQueryAction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.settingsStore = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The Float becomes a SubtitleSizeUpdate stored under "position"; second, a
                // MutableState, is then set to null.
                float floatValue = (Float) obj;
                SubtitleSizeUpdate subtitleSizeUpdate = new SubtitleSizeUpdate(floatValue);
                ((SubtitlePrefsStore) this.settingsStore).updateSettings("position", subtitleSizeUpdate);
                ((MutableState) this.second).setValue(null);
                return Unit.INSTANCE;
            default:
                return MediaDao_Impl.executeQuery((String) this.settingsStore, (String) this.second, (SQLiteConnection) obj);
        }
    }
}
