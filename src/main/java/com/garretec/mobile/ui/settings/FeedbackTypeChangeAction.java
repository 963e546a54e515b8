/*
 * Selection handler for one feedback type. Invoking it selects its index in Compose state, resets
 * the attach-logs state from that index, saves the chosen type string under the "type" preference
 * key and logs both values.
 */
package com.garretec.mobile.ui.settings;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class FeedbackTypeChangeAction implements Function0<Unit> {
    public final SharedPreferences preferences;
    public final List types;
    public final MutableIntState selectedIndexState;
    public final MutableState attachLogsState;
    /**
     * Must be a valid position in types, since invoke reads types.get(index) for both the
     * preference and the log and an out-of-range value throws.
     */
    public final int index;

    public FeedbackTypeChangeAction(int index, SharedPreferences sharedPreferences, List types, MutableIntState selectedIndexState, MutableState attachLogsState) {
        this.index = index;
        this.preferences = sharedPreferences;
        this.types = types;
        this.selectedIndexState = selectedIndexState;
        this.attachLogsState = attachLogsState;
    }

    @Override
    public final Unit invoke() {
        this.selectedIndexState.setIntValue(this.index);
        // Logs are attached by default only for the first feedback type
        Boolean attachLogsByDefault = Boolean.valueOf(this.index == 0);
        this.attachLogsState.setValue(attachLogsByDefault);
        // The string itself is stored, not its index, e.g. index 1 saves types.get(1); apply()
        // commits asynchronously.
        this.preferences.edit().putString("type", (String) this.types.get(this.index)).apply();
        Timber.Forest logger2 = Timber.Forest;
        // attachLogs is read back from state, so it logs the value set just above.
        Object[] objArr = {this.types.get(this.index), (Boolean) this.attachLogsState.getValue()};
        logger2.i("[Feedback][UI] type changed type=%s attachLogs=%s", objArr);
        return kotlin.Unit.INSTANCE;
    }
}
