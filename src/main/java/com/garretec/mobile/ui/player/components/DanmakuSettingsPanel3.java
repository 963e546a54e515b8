/*
 * Fills the danmaku settings panel. invoke first checks the composer against its int argument. It
 * then calls z.d_2.a with a top-padded modifier, an Arrangement from Arrangement.g(0) and a
 * content lambda. That lambda is a DanmakuSettingsListContent built from all fifteen captured
 * values. It is kept in the composer and rebuilt only when the settings object, one of the eight
 * callbacks or the coroutine scope compares as changed. The five MutableState fields are handed to
 * the lambda but take no part in that check.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DanmakuSettingsPanel3 implements Function2 {
    public final DanmakuSettings settings;
    public final Function1 onEnabledChange;
    public final Function1 onOpacityChange;
    public final Function1 onSpeedChange;
    public final CoroutineScope scope;
    public final Function1 onAreaChange;
    public final Function1 onFontScaleChange;
    public final Function1 onStrokeChange;
    public final Function1 onShadowChange;
    public final Function1 onSelect;
    public final MutableState visibleState;
    public final MutableState gridState;
    public final MutableState pickerState;
    public final MutableState presetState;
    public final MutableState colorState;

    /**
     * Parameters do not follow the field order: the five states come first, then settings, the
     * eight callbacks, and the scope last. DanmakuSettingsListContent below takes them in exactly
     * this order, so the two lists must be changed together.
     */
    public DanmakuSettingsPanel3(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, DanmakuSettings danmakuSettings, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, Function1 function17, Function1 function18, CoroutineScope coroutineScope) {
        this.settings = danmakuSettings;
        this.onEnabledChange = function1;
        this.onOpacityChange = function12;
        this.onSpeedChange = function13;
        this.scope = coroutineScope;
        this.onAreaChange = function14;
        this.onFontScaleChange = function15;
        this.onStrokeChange = function16;
        this.onShadowChange = function17;
        this.onSelect = function18;
        this.visibleState = mutableState;
        this.gridState = mutableState2;
        this.pickerState = mutableState3;
        this.presetState = mutableState4;
        this.colorState = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = (Integer) obj2;
        // Only the low two bits of the int argument feed this check. When it is false, the else
        // branch calls composer.x alone and nothing is built.
        if (composer.D(i & 1, (i & 3) != 2)) {
            Modifier modifier = androidx.compose.foundation.layout.H0_2.j(androidx.compose.foundation.layout.W0_2.c, 0.0f, 8, 0.0f, 0.0f, 13);
            Arrangement.h_2 spacedBy = Arrangement.g(0);
            // The non-short-circuit | makes all ten comparisons run on every pass, even after one
            // has already reported a change. The scope goes through composer.m while the others go
            // through composer.M.
            boolean changed = composer.M(this.settings)
                    | composer.M(this.onEnabledChange)
                    | composer.M(this.onOpacityChange)
                    | composer.M(this.onSpeedChange)
                    | composer.m(this.scope)
                    | composer.M(this.onAreaChange)
                    | composer.M(this.onFontScaleChange)
                    | composer.M(this.onStrokeChange)
                    | composer.M(this.onShadowChange)
                    | composer.M(this.onSelect);
            Object content = composer.g();
            // A new DanmakuSettingsListContent is made when a compared input changed or when
            // composer.g returned Composer.a_2.a. composer.F stores it for later passes; otherwise
            // the stored instance is reused as is.
            if (changed || content == Composer.a_2.a) {
                DanmakuSettingsListContent listContent = new DanmakuSettingsListContent(this.visibleState, this.gridState, this.pickerState, this.presetState, this.colorState, this.settings, this.onEnabledChange, this.onOpacityChange, this.onSpeedChange, this.onAreaChange, this.onFontScaleChange, this.onStrokeChange, this.onShadowChange, this.onSelect, this.scope);
                composer.F(listContent);
                content = listContent;
            }
            // The stored or new content is cast to Function1 and passed as the ninth argument; the
            // two trailing ints are fixed values.
            z.d_2.a(modifier, null, null, spacedBy, null, null, false, null, (Function1) content, composer, 24582, 494);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
