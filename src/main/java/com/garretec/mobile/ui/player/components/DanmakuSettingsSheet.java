/*
 * Renders the danmaku settings sheet. On each invocation it either calls composer.x() or calls
 * p5_2.a with a modifier, a shape, a color and a content lambda that builds a
 * DanmakuSettingsPanel2 from every captured field. The sheet itself never reads or changes its
 * callbacks, states or controller. It only carries them from its constructor down to the panel, so
 * the panel decides how edits to font size, opacity, speed, blocked words and the rest are
 * applied.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.p5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.player.danmaku.DanmakuState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable body that hosts the danmaku settings panel in a fixed-width container.
public final class DanmakuSettingsSheet implements Function2 {
    public final DanmakuSettings settings;
    public final Function1 onFontSizeChange;
    public final Function1 onOpacityChange;
    public final Function1 onSpeedChange;
    public final Function1 onDensityChange;
    public final Function1 onAreaChange;
    public final Function1 onStrokeChange;
    public final Function1 onBlockListChange;
    public final Function1 onTimeOffsetChange;
    public final Function1 onDisplayChange;
    public final SoftwareKeyboardController keyboardController;
    public final Function0 onDone;
    public final DanmakuState danmakuController;
    public final List blockedWords;
    public final String filterText;
    public final Function0 onAddWord;
    public final Function0 onClearWords;
    public final Function1 onRemoveWord;
    public final Function0 onReset;
    public final Function2 content;
    public final Function1 onToggleEnabled;
    public final Function1 onSave;
    public final Function0 onClose;
    /**
     * expandedState, inputState and searchState are MutableState objects supplied by the caller;
     * the sheet passes the same instances on, so the panel and the caller share them.
     */
    public final MutableState expandedState;
    /**
     * Passed through to the panel as is and not read here.
     */
    public final t0.q_2 themeColors;
    public final MutableState inputState;
    public final Function1 onInputChange;
    public final FocusManager focusManager;
    public final MutableState searchState;

    public DanmakuSettingsSheet(DanmakuSettings settings, Function1 onFontSizeChange, Function1 onOpacityChange, Function1 onSpeedChange, Function1 onDensityChange, Function1 onAreaChange, Function1 onStrokeChange, Function1 onBlockListChange, Function1 onTimeOffsetChange, Function1 onDisplayChange, SoftwareKeyboardController keyboardController, Function0 onDone, DanmakuState danmakuController, List blockedWords, String filterText, Function0 onAddWord, Function0 onClearWords, Function1 onRemoveWord, Function0 onReset, Function2 content, Function1 onToggleEnabled, Function1 onSave, Function0 onClose, MutableState expandedState, t0.q_2 themeColors, MutableState inputState, Function1 onInputChange, FocusManager focusManager, MutableState searchState) {
        this.settings = settings;
        this.onFontSizeChange = onFontSizeChange;
        this.onOpacityChange = onOpacityChange;
        this.onSpeedChange = onSpeedChange;
        this.onDensityChange = onDensityChange;
        this.onAreaChange = onAreaChange;
        this.onStrokeChange = onStrokeChange;
        this.onBlockListChange = onBlockListChange;
        this.onTimeOffsetChange = onTimeOffsetChange;
        this.onDisplayChange = onDisplayChange;
        this.keyboardController = keyboardController;
        this.onDone = onDone;
        this.danmakuController = danmakuController;
        this.blockedWords = blockedWords;
        this.filterText = filterText;
        this.onAddWord = onAddWord;
        this.onClearWords = onClearWords;
        this.onRemoveWord = onRemoveWord;
        this.onReset = onReset;
        this.content = content;
        this.onToggleEnabled = onToggleEnabled;
        this.onSave = onSave;
        this.onClose = onClose;
        this.expandedState = expandedState;
        this.themeColors = themeColors;
        this.inputState = inputState;
        this.onInputChange = onInputChange;
        this.focusManager = focusManager;
        this.searchState = searchState;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        Integer num = (Integer) o1;
        // The first argument is the low bit of the Integer and the second is whether its two low
        // bits differ from 2; for example 2 gives (0, false) and 3 gives (1, true). When
        // composer.D returns false, the panel is not built and only composer.x() is called.
        if (!composer.D(num.intValue() & 1, (num.intValue() & 3) != 2)) {
            composer.x();
        } else {
            // The modifier starts from Modifier.a_2.b, goes through W0_2.q with 360 and then
            // W0_2.c with 0.85f; the shape comes from G.e_2.b(16) and the color from
            // v0.k0_2.c(3860272919L). The panel lambda is wrapped by i0.i_2.c under the key
            // -2090104841 with the current composer. Its constructor arguments must keep the
            // sheet's field order, because many adjacent ones share the Function1 type.
            p5_2.a(androidx.compose.foundation.layout.W0_2.c(androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 360), 0.85f), G.e_2.b(16), v0.k0_2.c(3860272919L), 0L, 8, 0.0f, null, (Function2) i0.i_2.c(-2090104841, new DanmakuSettingsPanel2(this.settings, this.onFontSizeChange, this.onOpacityChange, this.onSpeedChange, this.onDensityChange, this.onAreaChange, this.onStrokeChange, this.onBlockListChange, this.onTimeOffsetChange, this.onDisplayChange, this.keyboardController, this.onDone, this.danmakuController, this.blockedWords, this.filterText, this.onAddWord, this.onClearWords, this.onRemoveWord, this.onReset, this.content, this.onToggleEnabled, this.onSave, this.onClose, this.expandedState, this.themeColors, this.inputState, this.onInputChange, this.focusManager, this.searchState), composer), composer, 12607878, 104);
        }
        // Both branches return the same shared O5.F_2.a object.
        return O5.F_2.a;
    }
}
