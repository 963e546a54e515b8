/*
 * Renders the danmaku panel as a composable lambda: a padded column with a header row, then either
 * the settings controls or a search field followed by the selection panel. isSettingsVisible is
 * the switch between them. It is read again at each point where a choice depends on it, so the
 * header button, the title and the body all follow its current value, and it is captured by the
 * header handler and by SettingsStateAction. In the search body, searchQuery and isSearchFocused
 * are shared by the field, its placeholder, the clear button and the click, keyboard-action and
 * value-change handlers. Each handler is held in a composer slot and rebuilt only when the inputs
 * checked for it change.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.Arrangement$i;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.L5_2;
import androidx.compose.material3.M5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$a_2$a;
import androidx.compose.ui.node.ComposeUiNode$a_2$b;
import androidx.compose.ui.node.ComposeUiNode$a_2$e;
import androidx.compose.ui.node.ComposeUiNode$a_2$f;
import androidx.compose.ui.node.ComposeUiNode$a_2$g;
import androidx.compose.ui.node.f_2$a;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.garretec.mobile.ui.allmedia.ComposeNodeUtils;
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.player.danmaku.DanmakuState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Instances are invoked with a Composer and an Integer of flag bits. Every constructor argument is
 * kept in a final field, and invoke reads those fields.
 */
public final class DanmakuSettingsPanel2 implements Function2 {
    /**
     * Passed both to danmakuSettingsContent in settings mode and to danmakuSettingsPanel in search
     * mode.
     */
    public final DanmakuSettings settings;
    public final Function1 onOpacityChange;
    public final Function1 onFontSizeChange;
    public final Function1 onSpeedChange;
    public final Function1 onDensityChange;
    public final Function1 onAreaChange;
    public final Function1 onStyleChange;
    public final Function1 onTrackChange;
    public final Function1 onFilterChange;
    public final Function1 onBlockChange;
    public final SoftwareKeyboardController keyboardController;
    /**
     * Not called directly here; SearchFieldClickHandler invokes it when the field is tapped while
     * isSearchFocused is false.
     */
    public final Function0 onSearchClick;
    public final DanmakuState danmakuController;
    public final List lines;
    public final String episodeTitle;
    public final Function0 onNextEpisode;
    public final Function0 onPreviousEpisode;
    public final Function1 onQualitySelect;
    public final Function0 onBack;
    /**
     * Forwarded unchanged to danmakuSettingsPanel and not drawn by this class.
     */
    public final Function2 extraContent;
    public final Function1 onEpisodeClick;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    /**
     * True selects the settings body, the header button and the settings title; false selects the
     * search field and selection panel.
     */
    public final MutableState isSettingsVisible;
    public final t0.q_2 keyboardFocus;
    /**
     * Feeds the field's focused argument and decides which branch SearchFieldClickHandler takes.
     */
    public final MutableState isSearchFocused;
    public final Function1 onSearchSubmit;
    public final FocusManager focusManager;
    /**
     * Holds the search text; the empty string shows the placeholder and the spacer, while any
     * non-empty value shows the clear button instead.
     */
    public final MutableState searchQuery;

    /**
     * The constructor does no checks; a null callback would only fail later, when the body calls
     * it.
     */
    public DanmakuSettingsPanel2(DanmakuSettings danmakuSettings, Function1 opacityChange, Function1 fontSizeChange, Function1 speedChange, Function1 densityChange, Function1 areaChange, Function1 styleChange, Function1 trackChange, Function1 filterChange, Function1 blockChange, SoftwareKeyboardController softwareKeyboardController, Function0 searchClick, DanmakuState danmakuState, List list, String str, Function0 nextEpisode, Function0 previousEpisode, Function1 qualitySelect, Function0 back, Function2 content, Function1 episodeClick, Function1 select, Function0 dismiss, MutableState settingsVisible, t0.q_2 focus, MutableState searchFocused, Function1 searchSubmit, FocusManager focusManager, MutableState query) {
        this.settings = danmakuSettings;
        this.onOpacityChange = opacityChange;
        this.onFontSizeChange = fontSizeChange;
        this.onSpeedChange = speedChange;
        this.onDensityChange = densityChange;
        this.onAreaChange = areaChange;
        this.onStyleChange = styleChange;
        this.onTrackChange = trackChange;
        this.onFilterChange = filterChange;
        this.onBlockChange = blockChange;
        this.keyboardController = softwareKeyboardController;
        this.onSearchClick = searchClick;
        this.danmakuController = danmakuState;
        this.lines = list;
        this.episodeTitle = str;
        this.onNextEpisode = nextEpisode;
        this.onPreviousEpisode = previousEpisode;
        this.onQualitySelect = qualitySelect;
        this.onBack = back;
        this.extraContent = content;
        this.onEpisodeClick = episodeClick;
        this.onSelect = select;
        this.onDismiss = dismiss;
        this.isSettingsVisible = settingsVisible;
        this.keyboardFocus = focus;
        this.isSearchFocused = searchFocused;
        this.onSearchSubmit = searchSubmit;
        this.focusManager = focusManager;
        this.searchQuery = query;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The low bit and a test that the two low bits are not 2 are passed to composer.D; only a
        // true result leads to the layout below.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            Modifier.a_2 modifier2 = Modifier.a_2.b;
            androidx.compose.foundation.layout.E_2 fillWidth = androidx.compose.foundation.layout.W0_2.c;
            float spacing12 = 12;
            float spacing16 = 16;
            // The padding takes the four values 16, 10, 16 and 12, with fillWidth as the base.
            Modifier columnModifier = androidx.compose.foundation.layout.H0_2.i(fillWidth, spacing16, 10, spacing16, spacing12);
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c,
                    Alignment.a_2.m, composer, 0);
            // Column setup order: hash from composer.y(), locals from composer.A(), materialized
            // modifier, then w or B, then the updates. The header row, search row and box below
            // repeat this order with the same constructor and setters.
            int columnKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap columnLocals = composer.A();
            Modifier columnMaterialized = androidx.compose.ui.f_2.c(composer, columnModifier);
            ComposeUiNode.x.getClass();
            f_2$a nodeConstructor = ComposeUiNode.a_2.b_4;
            // When composer.v() is null, b0.j_2.b() runs and then throw null raises a
            // NullPointerException, so the node code below never runs without it.
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            // composer.n() picks between w with the constructor and B(); either way, the four
            // updates that follow set the policy, locals, hash and modifier on the node.
            if (composer.n()) {
                composer.w(nodeConstructor);
            } else {
                composer.B();
            }
            ComposeUiNode$a_2$e setMeasurePolicy = ComposeUiNode.a_2.g_4;
            b0.B1_2.c(composer, columnPolicy, setMeasurePolicy);
            ComposeUiNode$a_2$g setLocals = ComposeUiNode.a_2.f_4;
            b0.B1_2.c(composer, columnLocals, setLocals);
            Integer columnHash = columnKeyHash;
            ComposeUiNode$a_2$b setKeyHash = ComposeUiNode.a_2.i;
            b0.B1_2.a(composer, columnHash, setKeyHash);
            ComposeUiNode$a_2$a nodeUpdater = ComposeUiNode.a_2.j;
            b0.B1_2.b(composer, nodeUpdater);
            ComposeUiNode$a_2$f setModifier = ComposeUiNode.a_2.d_4;
            b0.B1_2.c(composer, columnMaterialized, setModifier);

            // Header row: optional icon button followed by the title
            Modifier headerWidth = androidx.compose.foundation.layout.W0_2.e(modifier2, 1.0F);
            float spacing8 = 8;
            Modifier headerModifier = androidx.compose.foundation.layout.H0_2.j(headerWidth, 0.0F, 0.0F, 0.0F, spacing8, 7);
            androidx.compose.ui.c_2.b_2 verticalAlignment = Alignment.a_2.k;
            Arrangement$i horizontalArrangement = Arrangement.a;
            androidx.compose.foundation.layout.T0_2 headerPolicy = androidx.compose.foundation.layout.R0_2.a(horizontalArrangement,
                    verticalAlignment, composer, 48);
            int headerKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap headerLocals = composer.A();
            Modifier headerMaterialized = androidx.compose.ui.f_2.c(composer, headerModifier);
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            if (composer.n()) {
                composer.w(nodeConstructor);
            } else {
                composer.B();
            }
            b0.B1_2.c(composer, headerPolicy, setMeasurePolicy);
            b0.B1_2.c(composer, headerLocals, setLocals);
            ComposeNodeUtils.updateCompositeKeyHash(headerKeyHash, composer, setKeyHash, composer, nodeUpdater);
            b0.B1_2.c(composer, headerMaterialized, setModifier);
            // The state is read at three points instead of being copied once into a local, so each
            // branch sees the current value.
            final State state = this.isSettingsVisible;
            boolean settingsVisible = (Boolean) state.getValue();
            // A slot read that returns this marker means no handler has been stored yet. Every
            // cached handler below is built in that case.
            Composer$a_2$a empty = Composer.a_2.a;
            // Both branches call composer.N with different keys, and the single composer.E() after
            // the if matches whichever one ran. The later N and E pairs keep the same balance.
            if (settingsVisible) {
                composer.N(-589716875);
                Object headerAction = composer.g();
                if (headerAction == empty) {
                    // Built only on an empty slot, with no change check, so it keeps the state
                    // instance seen first.
                    headerAction = new H.C_2(1, state);
                    composer.F(headerAction);
                }
                Function0 onHeaderClick = (Function0) headerAction;
                Modifier headerButtonModifier = androidx.compose.foundation.layout.H0_2.j(androidx.compose.foundation.layout.W0_2.m(modifier2,
                        28), 0.0F, 0.0F, spacing8, 0.0F, 11);
                PlayerComposableSingletons.INSTANCE.getClass();
                androidx.compose.material3.y1_2.a(onHeaderClick, headerButtonModifier, false, null, PlayerComposableSingletons.headerIcon(), composer, 196662, 28);
            } else {
                composer.N(-596878619);
            }
            composer.E();
            int titleRes;
            // The title resource follows the same state read as the body: danmaku_settings when
            // true, danmaku_selection when false.
            if ((Boolean) state.getValue()) {
                composer.N(-2097219066);
                titleRes = res.Strings.danmaku_settings;
            } else {
                composer.N(-2097217561);
                titleRes = res.Strings.danmaku_selection;
            }
            String title = S0.e_2.b(composer, titleRes);
            composer.E();
            b0.x1_2 typography = M5_2.a_5;
            X0.u0_2 titleStyle = ((L5_2) composer.L(typography)).h;
            androidx.compose.ui.text.font.i_2 titleWeight = androidx.compose.ui.text.font.i_2.i;
            // contentColor is reused through v0.i0_2.c with factors 0.1, 0.08, 0.6 and 0.4 for the
            // S0_2 call, the search background, the icon and the hint.
            long contentColor = v0.i0_2.d;
            C5_2.b(title, null, contentColor, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196992, 0, 65498);
            // The s() and K() calls nest: column, header row, search row, box. This K closes the
            // header row; later ones close the box, the search row and finally the column.
            composer.K();
            androidx.compose.material3.S0_2.b(null, 0.0F, v0.i0_2.c(0.1F, contentColor), composer, 384, 3);
            boolean showSettings = (Boolean) state.getValue();
            DanmakuSettings danmakuSettings = this.settings;
            if (showSettings) {
                composer.N(1750854163);
                // The nine change callbacks go in the same order as the constructor received them.
                DanmakuComposables.danmakuSettingsContent(danmakuSettings, this.onOpacityChange, this.onFontSizeChange, this.onSpeedChange, this.onDensityChange, this.onAreaChange, this.onStyleChange, this.onTrackChange, this.onFilterChange, this.onBlockChange, composer, 0);
                composer.E();
            } else {
                composer.N(1751768074);
                // Search field row
                Modifier searchWidth = androidx.compose.foundation.layout.W0_2.e(modifier2, 1.0F);
                float spacing4 = 4;
                Modifier searchPadding = androidx.compose.foundation.layout.H0_2.g(searchWidth, spacing4, 6);
                // 36 is used both as the search row height and as the clear button size, so the
                // button fills the row's height.
                float fieldHeight = 36;
                Modifier searchBackground = t.q_2.b(androidx.compose.foundation.layout.W0_2.g(searchPadding, fieldHeight),
                        v0.i0_2.c(0.08F, contentColor), G.e_2.b(18));
                SoftwareKeyboardController keyboard = this.keyboardController;
                // Only keyboard and searchClick feed the rebuild check. focus and searchFocused
                // are captured from whichever instances were current when the handler was last
                // built.
                boolean keyboardChanged = composer.M(keyboard);
                Function0 searchClick = this.onSearchClick;
                boolean clickChanged = keyboardChanged | composer.M(searchClick);
                Object clickHandler = composer.g();
                t0.q_2 focus = this.keyboardFocus;
                MutableState searchFocused = this.isSearchFocused;
                if (clickChanged || clickHandler == empty) {
                    clickHandler = new SearchFieldClickHandler(focus, keyboard, searchClick, searchFocused);
                    composer.F(clickHandler);
                }
                // The click handler is attached to the row modifier, so a tap anywhere on the
                // background reaches SearchFieldClickHandler.
                Modifier searchModifier = t.J_2.c(searchBackground, false, null, null, (Function0) clickHandler, 15);
                androidx.compose.foundation.layout.T0_2 searchRowPolicy = androidx.compose.foundation.layout.R0_2.a(horizontalArrangement,
                        verticalAlignment, composer, 48);
                int searchRowKeyHash = Long.hashCode(composer.y());
                PersistentCompositionLocalMap searchRowLocals = composer.A();
                Modifier searchRowMaterialized = androidx.compose.ui.f_2.c(composer, searchModifier);
                if (composer.v() == null) {
                    b0.j_2.b();
                    throw null;
                }
                composer.s();
                if (composer.n()) {
                    composer.w(nodeConstructor);
                } else {
                    composer.B();
                }
                b0.B1_2.c(composer, searchRowPolicy, setMeasurePolicy);
                b0.B1_2.c(composer, searchRowLocals, setLocals);
                ComposeNodeUtils.updateCompositeKeyHash(searchRowKeyHash, composer, setKeyHash, composer, nodeUpdater);
                b0.B1_2.c(composer, searchRowMaterialized, setModifier);
                // Spacers of 12 and 8 units sit around the 16-unit icon, ahead of the weighted
                // box.
                androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(modifier2, spacing12));
                B0.d_2 searchIcon = U.T_2.a();
                long iconTint = v0.i0_2.c(0.6F, contentColor);
                Modifier iconModifier = androidx.compose.foundation.layout.W0_2.m(modifier2, spacing16);
                androidx.compose.material3.z1_2.b(searchIcon, null, iconModifier, iconTint, composer, 3504, 0);
                androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(modifier2, spacing8));
                // The weight is the constant 1.0, so this check passes and the error call is not
                // reached.
                if (!(1.0F > 0.0)) {
                    y.a_2.a("invalid weight; must be greater than zero");
                }
                // The box takes weight 1.0 and full height, so it fills the width the row leaves
                // after the spacers and the trailing button or spacer.
                Modifier boxModifier = androidx.compose.foundation.layout.W0_2.c(new androidx.compose.foundation.layout.r0_2(true,
                        1.0F), 1.0F);
                MeasurePolicy boxPolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.d, false);
                int boxKeyHash = Long.hashCode(composer.y());
                PersistentCompositionLocalMap boxLocals = composer.A();
                Modifier boxMaterialized = androidx.compose.ui.f_2.c(composer, boxModifier);
                if (composer.v() == null) {
                    b0.j_2.b();
                    throw null;
                }
                composer.s();
                if (composer.n()) {
                    composer.w(nodeConstructor);
                } else {
                    composer.B();
                }
                b0.B1_2.c(composer, boxPolicy, setMeasurePolicy);
                b0.B1_2.c(composer, boxLocals, setLocals);
                ComposeNodeUtils.updateCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, nodeUpdater);
                b0.B1_2.c(composer, boxMaterialized, setModifier);
                MutableState query = this.searchQuery;
                // Placeholder shown while the query is empty
                if (((String) query.getValue()).length() == 0) {
                    composer.N(-729032132);
                    // The hint uses typography style k at size 13, the same size as the field
                    // text, so the placeholder and typed text match.
                    C5_2.b(S0.e_2.b(composer, res.Strings.danmaku_search_hint), null, v0.i0_2.c(0.4F, contentColor), 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0,
                            X0.u0_2.a(((L5_2) composer.L(typography)).k, 0L, j1.u_2.c(13), null, null, 0L, null, null, 0L,
                            null, null, 16777213), composer, 384, 0, 65530);
                } else {
                    composer.N(-739372337);
                }
                composer.E();
                // The value is read again here rather than reused from the length check, so the
                // field gets the latest text.
                String value = (String) query.getValue();
                Modifier fieldModifier = t0.s_2.a(androidx.compose.foundation.layout.H0_2.j(androidx.compose.foundation.layout.W0_2.e(modifier2,
                        1.0F), 0.0F, 0.0F, spacing4, 0.0F, 11), focus);
                boolean focused = (Boolean) searchFocused.getValue();
                X0.u0_2 textStyle = new X0.u0_2(contentColor, j1.u_2.c(13), null, null, 0L, null, 0, 0L, null, null, 16777212);
                H.Z0_2 keyboardOptions = new H.Z0_2(0, 3, 119);
                Function1 submit = this.onSearchSubmit;
                // The actions handler is rebuilt when submit, keyboard or manager change, with
                // manager checked through composer.m rather than composer.M. The query state is
                // captured but not checked.
                boolean submitChanged = composer.M(submit) | composer.M(keyboard);
                FocusManager manager = this.focusManager;
                boolean actionsChanged = submitChanged | composer.m(manager);
                Object actionsHandler = composer.g();
                if (actionsChanged || actionsHandler == empty) {
                    actionsHandler = new SearchKeyboardActions(submit, keyboard, manager, query);
                    composer.F(actionsHandler);
                }
                Function1 onImeAction = (Function1) actionsHandler;
                H.Y0_2 keyboardActions = new H.Y0_2(null, onImeAction, 47);
                // The cursor brush is a fixed color constant, not derived from contentColor.
                v0.L0_2 cursorBrush = new v0.L0_2(v0.k0_2.c(4280391411L));
                // Built once and bound to the query state, so typed text is written back into
                // searchQuery by SearchQueryUpdater.
                Object valueChangeHandler = composer.g();
                if (valueChangeHandler == empty) {
                    valueChangeHandler = new SearchQueryUpdater(query);
                    composer.F(valueChangeHandler);
                }
                Function1 onValueChange = (Function1) valueChangeHandler;
                H.r_2.a(value, onValueChange, fieldModifier, focused, false, textStyle, keyboardOptions, keyboardActions, true, 0, 0, null, null, null,
                        cursorBrush, null, composer, 102432816, 24576, 48656);
                composer.K();
                // versionLabel comes after the field inside the same box.
                DanmakuComposables.versionLabel(composer, 0);
                // Clear button while the query is not empty, otherwise a spacer
                if (((String) query.getValue()).length() > 0) {
                    composer.N(-2144473194);
                    Object clearHandler = composer.g();
                    if (clearHandler == empty) {
                        // Built once with tag 0 and the query state; no change check applies.
                        clearHandler = new ClearTextOrCloseDbAction(0, query);
                        composer.F(clearHandler);
                    }
                    Function0 onClear = (Function0) clearHandler;
                    // With a non-empty query, the clear button is a 36-unit square; otherwise a
                    // 12-unit spacer keeps a gap at the row's end.
                    Modifier clearModifier = androidx.compose.foundation.layout.W0_2.m(modifier2, fieldHeight);
                    PlayerComposableSingletons.INSTANCE.getClass();
                    androidx.compose.material3.y1_2.a(onClear, clearModifier, false, null, PlayerComposableSingletons.clearIcon(), composer, 196662, 28);
                    composer.E();
                } else {
                    composer.N(-2143892471);
                    androidx.compose.foundation.layout.Z0_2.a(composer,
                            androidx.compose.foundation.layout.W0_2.q(modifier2, spacing12));
                    composer.E();
                }
                composer.K();
                Function0 back = this.onBack;
                boolean backChanged = composer.M(back);
                Object backHandler = composer.g();
                // Rebuilt whenever onBack reports a change, so the wrapper always holds the
                // current back callback.
                if (backChanged || backHandler == empty) {
                    backHandler = new H.H_2(1, back);
                    composer.F(backHandler);
                }
                Function0 onBackAction = (Function0) backHandler;
                Object settingsHandler = composer.g();
                if (settingsHandler == empty) {
                    // Built once with tag 0 and the shared state, then passed to
                    // danmakuSettingsPanel as its last callback.
                    settingsHandler = new SettingsStateAction(0, state);
                    composer.F(settingsHandler);
                }
                Function0 onSettingsAction = (Function0) settingsHandler;
                // Gets the wrapped back and settings handlers in place of the raw fields; the
                // other arguments pass through as stored.
                DanmakuComposables.danmakuSettingsPanel(this.danmakuController, danmakuSettings, this.lines, this.episodeTitle, this.onNextEpisode, this.onPreviousEpisode, this.onQualitySelect, onBackAction, this.extraContent, this.onEpisodeClick, this.onSelect, this.onDismiss, onSettingsAction, composer, 0);
                composer.E();
            }
            composer.K();
        } else {
            // This is the path taken when the flag check fails; no layout is emitted.
            composer.x();
        }
        return O5.F_2.a;
    }
}
