/*
 * Either forwards a list and a callback to DetailInfoSections.ReleaseDatesSheet or builds the
 * video quality panel inline. The inline path emits an outer node, a title text, a call to
 * material3 S0_2.b, and a weighted box whose content depends on the VideoQualityState subtype.
 * Idle leaves the box empty, Loading and Error add a nested node, and Ready adds either a message
 * node or a LazyColumn. Every node is emitted with the same sequence of composer calls and
 * setters, and a composer.K() follows each node's children.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.L5_2;
import androidx.compose.material3.M5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$a_2$a;
import androidx.compose.ui.node.ComposeUiNode$a_2$b;
import androidx.compose.ui.node.ComposeUiNode$a_2$e;
import androidx.compose.ui.node.ComposeUiNode$a_2$f;
import androidx.compose.ui.node.ComposeUiNode$a_2$g;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.allmedia.ComposeNodeUpdater;
import com.garretec.mobile.ui.player.components.SpeedOptionListContent;

import episode.VideoQualityState;
import app.lambdas.TextStyleConfig;
import lang.NoWhenBranchException;
import lang.Unit;
import lazy.LazyColumnComposable;
import resources.StringResources;
import runtime.ChangedFlags;
import runtime.ComposeIllegalState;
import runtime.ComposerSetters;
import strings.StringLookup;
import theme.ColorPalette;
import util.PreconditionChecks;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Kind 1 renders the video quality picker; kind 0 forwards to the release dates sheet.
public final class VideoQualityContent implements Function2 {
    /**
     * kind picks the branch in invoke, and data and callback are cast to match it: a List and a
     * Function0 for 0, a VideoQualityState and a Function1 for 1.
     */
    public final int kind;

    public final Object data;

    /**
     * Typed as kotlin.Function so that both Function0 and Function1 fit; invoke casts it to the
     * type its kind expects.
     */
    public final Function callback;

    public VideoQualityContent(VideoQualityState state, Function1 onQualitySelected) {
        this.kind = 1;
        this.data = state;
        this.callback = onQualitySelected;
    }

    /**
     * This constructor always sets kind 0, so the instance takes the ReleaseDatesSheet path.
     */
    public VideoQualityContent(List genres, Function0 onGenreClick, int flags) {
        this.kind = 0;
        this.data = genres;
        this.callback = onGenreClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 takes the default branch. kind is final and set only by the two
        // constructors, so the default branch runs for kind 1.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The flags are fixed at updateChangedFlags(49), whatever int arrives.
                DetailInfoSections.ReleaseDatesSheet((List) this.data, (Function0) this.callback, composer, ChangedFlags.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                // With changed = 2 the second argument is false; with 0, 1 or 3 it is true.
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    Modifier.a_2 modifierCompanion = Modifier.a_2.b;
                    androidx.compose.foundation.layout.E_2 fillModifier = androidx.compose.foundation.layout.W0_2.c;
                    // fillModifier is reused below for the Loading, empty and Error nodes, and,
                    // through H0_2.j, for the list.
                    Modifier adaptiveModifier = androidx.compose.foundation.layout.H0_2.f(fillModifier, 16);
                    androidx.compose.foundation.layout.w_2 rowMeasurePolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0);
                    // Long.hashCode folds the long to an int as (int)(v ^ (v >>> 32)); for example
                    // 0x100000001 becomes 0.
                    int keyHash = Long.hashCode(composer.y());
                    PersistentCompositionLocalMap localMap = composer.A();
                    Modifier materializedModifier = androidx.compose.ui.f_2.c(composer, adaptiveModifier);
                    ComposeUiNode.x.getClass();
                    f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
                    // A null composer.v() ends composition through
                    // ComposeIllegalState.throwIllegalState(); the throw null after it keeps Java
                    // flow analysis from continuing past this point.
                    if (composer.v() == null) {
                        ComposeIllegalState.throwIllegalState();
                        throw null;
                    }
                    composer.s();
                    // composer.n() chooses between composer.w(nodeFactory) and composer.B(); both
                    // paths then get the same setters, so the node is configured the same way
                    // either way.
                    if (composer.n()) {
                        composer.w(nodeFactory);
                    } else {
                        composer.B();
                    }
                    // The setter objects fetched from here on are reused for every nested node
                    // below, applied in the same order each time: measure policy, local map, key
                    // hash, initializer, modifier.
                    ComposeUiNode$a_2$e measurePolicySetter = ComposeUiNode.a_2.g_4;
                    ComposerSetters.set(composer, rowMeasurePolicy, measurePolicySetter);
                    ComposeUiNode$a_2$g localMapSetter = ComposeUiNode.a_2.f_4;
                    ComposerSetters.set(composer, localMap, localMapSetter);
                    ComposeUiNode$a_2$b keyHashSetter = ComposeUiNode.a_2.i;
                    ComposerSetters.setKeyHash(composer, Integer.valueOf(keyHash), keyHashSetter);
                    ComposeUiNode$a_2$a nodeInitializer = ComposeUiNode.a_2.j;
                    ComposerSetters.init(composer, nodeInitializer);
                    ComposeUiNode$a_2$f modifierSetter = ComposeUiNode.a_2.d_4;
                    ComposerSetters.set(composer, materializedModifier, modifierSetter);
                    // The title string, the style from field h of the L5_2 read through
                    // composer.L(M5_2.a_5), and ColorPalette.content as color all go to C5_2.b.
                    String title = StringLookup.stringResource(composer, StringResources.video_quality_selection);
                    TextStyleConfig textStyleConfig = ((L5_2) composer.L(M5_2.a_5)).h;
                    androidx.compose.ui.text.font.i_2 fontWeight = androidx.compose.ui.text.font.i_2.i;
                    long contentColor = ColorPalette.content;
                    // spacing is used twice: as the fourth value of H0_2.j on the title and as the
                    // second value of H0_2.j on the list, so changing it moves both.
                    float spacing = 8;
                    C5_2.b(title, androidx.compose.foundation.layout.H0_2.j(modifierCompanion, 0.0f, 0.0f, 0.0f, spacing, 7), contentColor, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, textStyleConfig, composer, 197040, 0, 65496);
                    // Receives contentColor at alpha 0.1 from ColorPalette.withAlpha.
                    androidx.compose.material3.S0_2.b(null, 0.0f, ColorPalette.withAlpha(0.1f, contentColor), composer, 384, 3);
                    boolean invalidWeight = true;
                    final float weight = 1.0f;
                    // weight is the constant 1.0f, so invalidWeight ends false and
                    // PreconditionChecks.require is not reached; a value of 0 or less would run
                    // the require call with its message.
                    if ((weight > 0.0f ? 1 : 0) != 0) {
                        invalidWeight = false;
                    }
                    if (invalidWeight) {
                        PreconditionChecks.require("invalid weight; must be greater than zero");
                    }
                    // This modifier, built with true and 1.0f, belongs to the box that holds the
                    // state-dependent content.
                    androidx.compose.foundation.layout.r0_2 weightModifier = new androidx.compose.foundation.layout.r0_2(true, 1.0f);
                    MeasurePolicy boxMeasurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, false);
                    int boxKeyHash = Long.hashCode(composer.y());
                    PersistentCompositionLocalMap boxLocalMap = composer.A();
                    Modifier boxModifier = androidx.compose.ui.f_2.c(composer, weightModifier);
                    if (composer.v() == null) {
                        ComposeIllegalState.throwIllegalState();
                        throw null;
                    }
                    composer.s();
                    if (composer.n()) {
                        composer.w(nodeFactory);
                    } else {
                        composer.B();
                    }
                    ComposerSetters.set(composer, boxMeasurePolicy, measurePolicySetter);
                    ComposerSetters.set(composer, boxLocalMap, localMapSetter);
                    // ComposeNodeUpdater.updateKeyHash takes both the key hash setter and the
                    // initializer, taking the place of the separate setKeyHash and init calls used
                    // on the outer node, so the order of setters stays the same.
                    ComposeNodeUpdater.updateKeyHash(boxKeyHash, composer, keyHashSetter, composer, nodeInitializer);
                    ComposerSetters.set(composer, boxModifier, modifierSetter);
                    // The state is read from data on every pass. Its subtype picks one of four
                    // branches, each opened with composer.N under its own key and ending with
                    // composer.E().
                    VideoQualityState videoQualityState = (VideoQualityState) this.data;
                    // Idle adds only the N and E pair, so the weighted box holds no child.
                    if (videoQualityState instanceof VideoQualityState.Idle) {
                        composer.N(1396699116);
                        composer.E();
                    } else if (videoQualityState instanceof VideoQualityState.Loading) {
                        composer.N(1396772028);
                        MeasurePolicy loadingMeasurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
                        int loadingKeyHash = Long.hashCode(composer.y());
                        PersistentCompositionLocalMap loadingLocalMap = composer.A();
                        Modifier loadingModifier = androidx.compose.ui.f_2.c(composer, fillModifier);
                        if (composer.v() == null) {
                            ComposeIllegalState.throwIllegalState();
                            throw null;
                        }
                        composer.s();
                        if (composer.n()) {
                            composer.w(nodeFactory);
                        } else {
                            composer.B();
                        }
                        ComposerSetters.set(composer, loadingMeasurePolicy, measurePolicySetter);
                        ComposerSetters.set(composer, loadingLocalMap, localMapSetter);
                        ComposeNodeUpdater.updateKeyHash(loadingKeyHash, composer, keyHashSetter, composer, nodeInitializer);
                        ComposerSetters.set(composer, loadingModifier, modifierSetter);
                        androidx.compose.material3.g3_2.a(null, contentColor, 0.0f, 0L, 0, composer, 48, 29);
                        composer.K();
                        composer.E();
                    } else if (videoQualityState instanceof VideoQualityState.Ready) {
                        composer.N(1397104410);
                        // An empty qualities list shows the video_quality_none_available string at
                        // half alpha instead of a list, so the LazyColumn is only built when there
                        // is at least one quality.
                        if (((VideoQualityState.Ready) videoQualityState).getQualities().isEmpty()) {
                            composer.N(1397147066);
                            MeasurePolicy emptyMeasurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
                            int emptyKeyHash = Long.hashCode(composer.y());
                            PersistentCompositionLocalMap emptyLocalMap = composer.A();
                            Modifier emptyModifier = androidx.compose.ui.f_2.c(composer, fillModifier);
                            if (composer.v() == null) {
                                ComposeIllegalState.throwIllegalState();
                                throw null;
                            }
                            composer.s();
                            if (composer.n()) {
                                composer.w(nodeFactory);
                            } else {
                                composer.B();
                            }
                            ComposerSetters.set(composer, emptyMeasurePolicy, measurePolicySetter);
                            ComposerSetters.set(composer, emptyLocalMap, localMapSetter);
                            ComposeNodeUpdater.updateKeyHash(emptyKeyHash, composer, keyHashSetter, composer, nodeInitializer);
                            ComposerSetters.set(composer, emptyModifier, modifierSetter);
                            C5_2.b(StringLookup.stringResource(composer, StringResources.video_quality_none_available), null, ColorPalette.withAlpha(0.5f, contentColor), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
                            composer.K();
                            composer.E();
                        } else {
                            // SpeedOptionListContent is kept across passes and is rebuilt only
                            // when the state or the callback compares as changed, or when the slot
                            // equals Composer.a_2.a. LazyColumn then receives it as its Function1,
                            // with Arrangement.g(2) spacing.
                            composer.N(1397593714);
                            Modifier listModifier = androidx.compose.foundation.layout.H0_2.j(fillModifier, 0.0f, spacing, 0.0f, 0.0f, 13);
                            Arrangement.h_2 spacedArrangement = Arrangement.g(2);
                            boolean stateChanged = composer.M(videoQualityState);
                            Function1 onQualitySelected = (Function1) this.callback;
                            boolean anyChanged = stateChanged | composer.M(onQualitySelected);
                            Object itemContent = composer.g();
                            if (anyChanged || itemContent == Composer.a_2.a) {
                                itemContent = new SpeedOptionListContent(videoQualityState, onQualitySelected);
                                composer.F(itemContent);
                            }
                            LazyColumnComposable.LazyColumn(listModifier, null, null, spacedArrangement, null, null, false, null, (Function1) itemContent, composer, 24582, 494);
                            composer.E();
                        }
                        // Ready opens two groups, an outer one and an inner one for the empty or
                        // list case, so a second composer.E() follows the inner one.
                        composer.E();
                    } else if (videoQualityState instanceof VideoQualityState.Error) {
                        composer.N(1398361863);
                        MeasurePolicy errorMeasurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
                        int errorKeyHash = Long.hashCode(composer.y());
                        PersistentCompositionLocalMap errorLocalMap = composer.A();
                        Modifier errorModifier = androidx.compose.ui.f_2.c(composer, fillModifier);
                        if (composer.v() == null) {
                            ComposeIllegalState.throwIllegalState();
                            throw null;
                        }
                        composer.s();
                        if (composer.n()) {
                            composer.w(nodeFactory);
                        } else {
                            composer.B();
                        }
                        ComposerSetters.set(composer, errorMeasurePolicy, measurePolicySetter);
                        ComposerSetters.set(composer, errorLocalMap, localMapSetter);
                        ComposeNodeUpdater.updateKeyHash(errorKeyHash, composer, keyHashSetter, composer, nodeInitializer);
                        ComposerSetters.set(composer, errorModifier, modifierSetter);
                        C5_2.b(((VideoQualityState.Error) videoQualityState).getMessage(), null, ((androidx.compose.material3.B0_2) composer.L(androidx.compose.material3.C0_2.a_5)).w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                        composer.K();
                        composer.E();
                    } else {
                        composer.N(-93493113);
                        composer.E();
                        throw new NoWhenBranchException();
                    }
                    // These two composer.K() calls pair with the weighted box and then the outer
                    // node, in that order.
                    composer.K();
                    composer.K();
                } else {
                    composer.x();
                }
                return Unit.INSTANCE;
        }
    }
}
