/*
 * Acts as a back-press callback that walks seven Compose boolean states in a fixed priority order
 * and does exactly one thing per call. It sets the first state holding true to false and stops
 * there. Only when all seven hold false does it finish the activity, so repeated presses close
 * open panels one at a time before leaving the screen.
 */
package com.garretec.mobile.ui.player;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Closes the first open panel in order; when none is open, finishes the activity.
public final class BackPressHandler implements Function0 {
    public final ComponentActivity activity;
    /**
     * Checked first, so it wins over panelState2 through panelState7 when several panels are open
     * at once.
     */
    public final MutableState panelState1;
    public final MutableState panelState2;
    public final MutableState panelState3;
    public final MutableState panelState4;
    public final MutableState panelState5;
    public final MutableState panelState6;
    public final MutableState panelState7;

    /**
     * The states are read and written on each invoke through these references, so changes made
     * here are seen by whatever else reads the same MutableState objects.
     */
    public BackPressHandler(ComponentActivity activity, MutableState panelState1, MutableState panelState2,
            MutableState panelState3, MutableState panelState4, MutableState panelState5, MutableState panelState6,
            MutableState panelState7) {
        this.activity = activity;
        this.panelState1 = panelState1;
        this.panelState2 = panelState2;
        this.panelState3 = panelState3;
        this.panelState4 = panelState4;
        this.panelState5 = panelState5;
        this.panelState6 = panelState6;
        this.panelState7 = panelState7;
    }

    @Override
    public final Object invoke() {
        MutableState panel1 = this.panelState1;
        // Each state must hold a non-null Boolean, because the cast and unboxing throw for any
        // other value. Example: with panels 2 and 5 open, the first call clears 2, the second
        // clears 5 and the third finishes the activity.
        if ((Boolean) panel1.getValue()) {
            panel1.setValue(Boolean.FALSE);
        } else {
            MutableState panel2 = this.panelState2;
            if ((Boolean) panel2.getValue()) {
                panel2.setValue(Boolean.FALSE);
            } else {
                MutableState panel3 = this.panelState3;
                if ((Boolean) panel3.getValue()) {
                    panel3.setValue(Boolean.FALSE);
                } else {
                    MutableState panel4 = this.panelState4;
                    if ((Boolean) panel4.getValue()) {
                        panel4.setValue(Boolean.FALSE);
                    } else {
                        MutableState panel5 = this.panelState5;
                        if ((Boolean) panel5.getValue()) {
                            panel5.setValue(Boolean.FALSE);
                        } else {
                            MutableState panel6 = this.panelState6;
                            if ((Boolean) panel6.getValue()) {
                                panel6.setValue(Boolean.FALSE);
                            } else {
                                MutableState panel7 = this.panelState7;
                                if ((Boolean) panel7.getValue()) {
                                    panel7.setValue(Boolean.FALSE);
                                } else {
                                    Activity component1 = this.activity;
                                    // A null activity turns the final case into a no-op, so the
                                    // call still returns normally.
                                    if (component1 != null) {
                                        component1.finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
