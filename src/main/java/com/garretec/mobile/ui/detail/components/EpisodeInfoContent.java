/*
 * One class serves two unrelated lambdas, chosen by the kind field. Kind 0 treats target as an
 * EpisodeInfo and builds a layout node. The node holds a 13 sp secondary-colored line joining the
 * season/episode string with the air date, a Z0_2 element sized from W0_2.g with 4, and the
 * episode title at 18 sp in the palette's n color. Any other kind treats target as the player and
 * forwards obj as a property name and obj2 as its value to onPropertyChanged, returning that
 * call's result.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.allmedia.ThemeSecondaryColors;
import com.garretec.mobile.ui.player.engine.MpvPlayer;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import common.UnitValue;

import kotlin.jvm.functions.Function2;

import app.media.EpisodeInfo;

import resources.Strings;

import runtime.ComposeIllegalState;
import runtime.NodeUpdater;

import strings.StringResources;

import textutil.TextJoin;

import units.SpUnits;

public final class EpisodeInfoContent implements Function2 {
    public final int kind;
    /**
     * Cast to EpisodeInfo when kind is 0 and to MpvPlayer otherwise. The object given to the
     * constructor must match the kind, or invoke throws a ClassCastException.
     */
    public final Object target;

    public EpisodeInfoContent(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // Only case 0 treats obj2 as an Integer. The default branch passes it on
                // untouched.
                int changed = (Integer) obj2;
                // Runs the body unless the composer lets this group be skipped.
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    Modifier.a_2 companion = Modifier.a_2.b;
                    androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0);
                    int hashCode = Long.hashCode(composer.y());
                    PersistentCompositionLocalMap localMap = composer.A();
                    Modifier modifier = androidx.compose.ui.f_2.c(composer, companion);
                    f_2$a constructor = ComposeUiNode.a_2.b_4;
                    // With a null result from composer.v, invalidApplier runs and the throw null
                    // line follows, so no node is started.
                    if (composer.v() == null) {
                        ComposeIllegalState.invalidApplier();
                        throw null;
                    }
                    composer.s();
                    if (composer.n()) {
                        composer.w(constructor);
                    } else {
                        composer.B();
                    }
                    NodeUpdater.set(composer, columnPolicy, ComposeUiNode.a_2.g_4);
                    NodeUpdater.set(composer, localMap, ComposeUiNode.a_2.f_4);
                    NodeUpdater.setKeyHash(composer, hashCode, ComposeUiNode.a_2.i);
                    NodeUpdater.init(composer, ComposeUiNode.a_2.j);
                    NodeUpdater.set(composer, modifier, ComposeUiNode.a_2.d_4);
                    EpisodeInfo episode = (EpisodeInfo) this.target;
                    // The season number and episode number fill the episode_season_number format
                    // in that order.
                    String seasonText = StringResources.format(Strings.episode_season_number, new Object[]{episode.getSeasonNumber(), episode.getEpisodeNumber()}, composer);
                    String formatAirDate = DetailEpisodeComponentsKt.formatAirDate(episode, composer);
                    // TextJoin.concat combines seasonText, a literal and the air date from
                    // formatAirDate into the single text shown in the first line.
                    C5_2.b(TextJoin.concat(seasonText, "", formatAirDate), null, ThemeSecondaryColors.getSecondaryColor(ColorsAccessor.INSTANCE, composer), SpUnits.toSp(13), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(companion, 4));
                    // The title uses the font constant i_2.i and 18 sp, while the line above uses
                    // 13 sp.
                    C5_2.b(episode.getTitle(), null, ColorsAccessor.currentPalette(composer).n(), SpUnits.toSp(18), androidx.compose.ui.text.font.i_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026);
                    composer.K();
                } else {
                    composer.x();
                }
                return UnitValue.INSTANCE;
            }
            default:
                // obj is cast to String and obj2 is passed as is. Whatever onPropertyChanged
                // returns is returned here instead of UnitValue.
                return MpvPlayer.onPropertyChanged((MpvPlayer) this.target, (String) obj, obj2);
        }
    }
}
