/*
 * Draws a size-52 icon tinted with a fixed color. It shows the pause drawable and label while
 * isPlaying is true, and the play drawable and label otherwise.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.resources.DrawableRes2;
import resources.StringResources;

import kotlin.jvm.functions.Function2;

public final class PlayPauseIcon implements Function2 {
    public final boolean isPlaying;

    public PlayPauseIcon(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        Integer num = (Integer) o1;
        // For example, flags 2 give (0, false) and flags 3 give (1, true); when composer.D returns
        // false, only composer.x() runs.
        if (!composer.D(num.intValue() & 1, (num.intValue() & 3) != 2)) {
            composer.x();
        } else {
            // isPlaying true picks ic_player_pause here and player_pause below; false picks
            // ic_player_play and player_play. Drawable and description always come from the same
            // branch.
            A0.c_2 painter = S0.b_2.a(this.isPlaying ? DrawableRes2.ic_player_pause : DrawableRes2.ic_player_play, composer, 0);
            // The key given to composer.N differs per branch, and each call is matched by
            // composer.E after the description lookup.
            composer.N(this.isPlaying ? -2034420901 : -2034419526);
            String contentDescription = S0.e_2.b(composer, this.isPlaying ? StringResources.player_pause : StringResources.player_play);
            composer.E();
            long tint = v0.i0_2.d;
            // The size is 52, applied through W0_2.m, and the tint is v0.i0_2.d for both states.
            androidx.compose.material3.z1_2.a(painter, contentDescription, androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 52), tint, composer, 3464, 0);
        }
        return O5.F_2.a;
    }
}
