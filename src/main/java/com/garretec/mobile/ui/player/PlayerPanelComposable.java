/*
 * Holds every argument for TrailerComposablesKt.TrailerPager and replays them when the composer
 * calls invoke. The fields are declared in a different order from the constructor, but invoke
 * passes them in constructor order: list, index, playback, flag, second index, two actions,
 * content, two change handlers, action, change handler, three actions.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerPanelComposable implements Function2 {
    public final Function0 onSixthAction;
    public final Function1 onThirdChange;
    public final Function0 onFirstAction;
    public final boolean enabled;
    public final int secondaryIndex;
    public final Function2 content;
    public final Function0 onSecondAction;
    public final int currentIndex;
    public final Function1 onFirstChange;
    public final Function1 onSecondChange;
    public final Function0 onThirdAction;
    public final List trailers;
    public final Function0 onFourthAction;
    public final Function0 onFifthAction;
    public final TrailerPlayback playback;

    /**
     * Several parameters share a type (five Function0, three Function1, two int), so a swapped
     * argument still compiles; keep this order matched with the TrailerPager call below.
     */
    public PlayerPanelComposable(List list, int i, TrailerPlayback trailerPlayback, boolean z, int i2, Function0 function0, Function0 function02, Function2 function2, Function1 function1, Function1 function12, Function0 function03, Function1 function13, Function0 function04, Function0 function05, Function0 function06, int i3) {
        this.trailers = list;
        this.currentIndex = i;
        this.playback = trailerPlayback;
        this.enabled = z;
        this.secondaryIndex = i2;
        this.onFirstAction = function0;
        this.onSecondAction = function02;
        this.content = function2;
        this.onFirstChange = function1;
        this.onSecondChange = function12;
        this.onThirdAction = function03;
        this.onThirdChange = function13;
        this.onFourthAction = function04;
        this.onFifthAction = function05;
        this.onSixthAction = function06;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags come from a fixed 1, not from a stored value.
        TrailerComposablesKt.TrailerPager(this.trailers, this.currentIndex, this.playback, this.enabled, this.secondaryIndex, this.onFirstAction, this.onSecondAction, this.content, this.onFirstChange, this.onSecondChange, this.onThirdAction, this.onThirdChange, this.onFourthAction, this.onFifthAction, this.onSixthAction, composer, b0.L0_2.a(1));
        return Unit.INSTANCE;
    }
}
