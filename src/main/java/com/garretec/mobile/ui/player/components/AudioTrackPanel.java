package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.p5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import episode.AudioTrackState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Audio track panel that hosts {@link AudioTrackSelectionContent}.
 */
public final class AudioTrackPanel implements Function2 {
  public final AudioTrackState state;
  public final Function1 onTrackSelected;

  /**
   * Creates audio track panel content.
   *
   * @param state Current audio track selection state to render
   * @param onTrackSelected Callback invoked when user selects an audio track
   */
  public AudioTrackPanel(AudioTrackState state, Function1 onTrackSelected) {
    this.state = state;
    this.onTrackSelected = onTrackSelected;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    Composer composer = (Composer)p1;
    int changed = (Integer)p2;
    // composer.D gets bit 0 of changed and whether the low two bits differ from 2. When it returns
    // false, the panel body is skipped through composer.x().
    if (composer.D(changed & 1, (changed & 3) != 2)) {
      // The surface width is 320 and the corner size is 16. A new AudioTrackSelectionContent
      // holding the current state and callback is built on every pass that is not skipped.
      p5_2.a(androidx.compose.foundation.layout.W0_2.c(androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 320), 0.85F), G.e_2.b(16), v0.k0_2.c(3860272919L), 0L, 8, 0.0F, null, (Function2) i0.i_2.c(-2138272441, new AudioTrackSelectionContent(this.state, this.onTrackSelected), composer), composer, 12607872, 104);
    } else {
      composer.x();
    }

    return O5.F_2.a;
  }
}
