/*
 * Runs one of two bodies chosen by target, reading subject and argument with types that depend on
 * that choice.
 */
package com.garretec.mobile.ui.player.components;

import androidx.sqlite.SQLiteConnection;

import app.appearance.SubtitlePrefsStore;

import com.garretec.tv.data.database.dao.MediaDao_Impl;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

// Shared lambda class; the target index selects which body runs.
public final class DispatchingFunction implements Function1 {
    /**
     * Target 0 selects the subtitle background update; every other value selects the media query.
     */
    public final int target;
    public final Object subject;
    public final Object argument;

    public DispatchingFunction(int target, Object subject, Object argument) {
        this.target = target;
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.target;
        Object unit = O5.F_2.a;
        // With target 0, subject must be a SubtitlePrefsStore, argument an EnumEntries and the
        // call argument an Integer. Otherwise subject and argument must be Strings and the call
        // argument an SQLiteConnection. A mismatch throws ClassCastException.
        switch (i) {
            case 0:
                // The incoming int is paired with the entries, and the update is stored under the
                // "background" key.
                SubtitleEnumOptionUpdate subtitleEnumOptionUpdate = new SubtitleEnumOptionUpdate((EnumEntries) this.argument, ((Integer) obj).intValue());
                ((SubtitlePrefsStore) this.subject).updateSettings("background", subtitleEnumOptionUpdate);
                return unit;
            default:
                // Returns whatever runQuery yields for the two strings on the given connection.
                return MediaDao_Impl.runQuery((String) this.subject, (String) this.argument, (SQLiteConnection) obj);
        }
    }
}
