/*
 * Picks one of four renderings from an AudioTrackState and builds nested layout nodes for it.
 * Every node is built with the same sequence: gather the composite key hash, the locals and the
 * materialized modifier, then apply them through shared setter objects. The outer column holds the
 * title and the divider, and a weighted box holds the state-specific part. That part is nothing
 * for Idle, a centered box for Loading, empty Ready and Error, or a list for non-empty Ready. The
 * list's content lambda is kept in the composer and rebuilt only when the state or the callback
 * changes.
 */
package com.garretec.mobile.ui.player.components;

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

import resources.StringResources;

import com.garretec.mobile.ui.allmedia.ComposeNodeUpdater;

import episode.AudioTrackState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Body of the audio track panel: a title, a divider and a box that shows a spinner, an empty
 * message, an error message or the track list depending on the state.
 */
public final class AudioTrackSelectionContent implements Function2 {
  /**
   * Read once into current at the start of the box content, and the instanceof chain on that value
   * chooses the branch.
   */
  public final AudioTrackState state;
  /**
   * Only reached in the non-empty Ready branch, where it is captured inside AudioTrackListContent
   * together with the state.
   */
  public final Function1 onSelect;

  /**
   * @param state The current audio track state
   * @param onSelect Callback fired when a track is picked from the list
   */
  public AudioTrackSelectionContent(AudioTrackState state, Function1 onSelect) {
    this.state = state;
    this.onSelect = onSelect;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    Composer composer = (Composer)p1;
    int changed = (Integer)p2;
    // Trace: changed = 2 gives (2 & 3) == 2, so the second argument is false and the else branch
    // calls composer.x() without building anything; changed = 3 or 0 gives true.
    if (composer.D(changed & 1, (changed & 3) != 2)) {
      Modifier.a_2 companion = Modifier.a_2.b;
      // fillModifier is the base for the column padding, for every centered inner box and for the
      // list modifier, so changing it affects all of them.
      androidx.compose.foundation.layout.E_2 fillModifier = androidx.compose.foundation.layout.W0_2.c;
      Modifier columnModifier = androidx.compose.foundation.layout.H0_2.f(fillModifier, 16);
      androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0);
      // The key hash, the locals and the materialized modifier are taken before the node is
      // emitted, because the setter calls below consume them; the box and the inner boxes repeat
      // this order.
      int columnKeyHash = Long.hashCode(composer.y());
      PersistentCompositionLocalMap columnLocals = composer.A();
      Modifier columnMaterialized = androidx.compose.ui.f_2.c(composer, columnModifier);
      f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
      // When composer.v() returns null, b0.j_2.b() runs and then throw null raises a
      // NullPointerException, so no node is emitted.
      if (composer.v() == null) {
        b0.j_2.b();
        throw null;
      }

      composer.s();
      // composer.n() chooses between w(nodeFactory) and B(). Both paths fall through to the same
      // setter calls, so the node receives its policy, locals, key hash and modifier either way.
      if (composer.n()) {
        composer.w(nodeFactory);
      } else {
        composer.B();
      }

      // The setter objects are fetched once here and reused for the weighted box and every inner
      // box further down.
      ComposeUiNode$a_2$e setMeasurePolicy = ComposeUiNode.a_2.g_4;
      b0.B1_2.c(composer, columnPolicy, setMeasurePolicy);
      ComposeUiNode$a_2$g setLocals = ComposeUiNode.a_2.f_4;
      b0.B1_2.c(composer, columnLocals, setLocals);
      Integer columnKeyHashValue = columnKeyHash;
      ComposeUiNode$a_2$b setKeyHash = ComposeUiNode.a_2.i;
      // Only the column uses b0.B1_2.a and b0.B1_2.b directly. The later nodes pass the same key
      // hash, setKeyHash and nodeUpdate to ComposeNodeUpdater.updateCompositeKeyHash instead.
      b0.B1_2.a(composer, columnKeyHashValue, setKeyHash);
      ComposeUiNode$a_2$a nodeUpdate = ComposeUiNode.a_2.j;
      b0.B1_2.b(composer, nodeUpdate);
      ComposeUiNode$a_2$f setModifier = ComposeUiNode.a_2.d_4;
      b0.B1_2.c(composer, columnMaterialized, setModifier);
      String title = S0.e_2.b(composer, StringResources.audio_track_selection);
      X0.u0_2 titleStyle = ((L5_2) composer.L(M5_2.a_5)).h;
      androidx.compose.ui.text.font.i_2 titleWeight = androidx.compose.ui.text.font.i_2.i;
      // textColor is shared by the title, the divider (through v0.i0_2.c with 0.1F), the Loading
      // indicator and the empty-list text (through v0.i0_2.c with 0.5F).
      long textColor = v0.i0_2.d;
      // The same spacing value of 8 is given to the title modifier and to the list modifier, so
      // changing it moves both.
      float spacing = 8;
      C5_2.b(title, androidx.compose.foundation.layout.H0_2.j(companion, 0.0F, 0.0F, 0.0F, spacing, 7), textColor, 0L, titleWeight, null, 0L,
              null, null, 0L, 0, false, 0, 0, titleStyle, composer, 197040, 0, 65496);
      androidx.compose.material3.S0_2.b(null, 0.0F, v0.i0_2.c(0.1F, textColor), composer, 384, 3);
      // The literal 1.0F checked here must stay equal to the weight given to r0_2 below, since
      // that constructor receives its own literal and not this checked value.
      if (!(1.0F > 0.0)) {
        y.a_2.a("invalid weight; must be greater than zero");
      }

      // Box filling the remaining height of the column.
      androidx.compose.foundation.layout.r0_2 weightModifier = new androidx.compose.foundation.layout.r0_2(true, 1.0F);
      // Box policy with Alignment.a_2.a. The Loading, empty-Ready and Error branches nest a second
      // box that uses the center alignment instead.
      MeasurePolicy boxPolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, false);
      int boxKeyHash = Long.hashCode(composer.y());
      PersistentCompositionLocalMap boxLocals = composer.A();
      Modifier boxMaterialized = androidx.compose.ui.f_2.c(composer, weightModifier);
      if (composer.v() == null) {
        b0.j_2.b();
        throw null;
      }

      composer.s();
      if (composer.n()) {
        composer.w(nodeFactory);
      } else {
        composer.B();
      }

      b0.B1_2.c(composer, boxPolicy, setMeasurePolicy);
      b0.B1_2.c(composer, boxLocals, setLocals);
      ComposeNodeUpdater.updateCompositeKeyHash(boxKeyHash, composer, setKeyHash, composer, nodeUpdate);
      b0.B1_2.c(composer, boxMaterialized, setModifier);
      // Idle only opens and closes key 711957725, so the weighted box stays empty but still takes
      // up the remaining height.
      AudioTrackState current = this.state;
      if (current instanceof AudioTrackState.Idle) {
        composer.N(711957725);
        composer.E();
      } else {
        // center is shared by the three branches that build an inner box; each builds its own
        // policy from it with k_2.d(center, false).
        boolean loading = current instanceof AudioTrackState.Loading;
        androidx.compose.ui.c_2 center = Alignment.a_2.e;
        if (loading) {
          composer.N(712028653);
          MeasurePolicy centerPolicy = androidx.compose.foundation.layout.k_2.d(center, false);
          int centerKeyHash = Long.hashCode(composer.y());
          PersistentCompositionLocalMap centerLocals = composer.A();
          Modifier centerMaterialized = androidx.compose.ui.f_2.c(composer, fillModifier);
          if (composer.v() == null) {
            b0.j_2.b();
            throw null;
          }

          composer.s();
          if (composer.n()) {
            composer.w(nodeFactory);
          } else {
            composer.B();
          }

          b0.B1_2.c(composer, centerPolicy, setMeasurePolicy);
          b0.B1_2.c(composer, centerLocals, setLocals);
          ComposeNodeUpdater.updateCompositeKeyHash(centerKeyHash, composer, setKeyHash, composer, nodeUpdate);
          b0.B1_2.c(composer, centerMaterialized, setModifier);
          androidx.compose.material3.g3_2.a(null, textColor, 0.0F, 0L, 0, composer, 48, 29);
          composer.K();
          composer.E();
        } else if (current instanceof AudioTrackState.Ready) {
          composer.N(712359609);
          // An empty track list shows the audio_track_none_available string instead of a list with
          // no items.
          if (((AudioTrackState.Ready) current).getTracks().isEmpty()) {
            composer.N(712394794);
            MeasurePolicy centerPolicy = androidx.compose.foundation.layout.k_2.d(center, false);
            int centerKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap centerLocals = composer.A();
            Modifier centerMaterialized = androidx.compose.ui.f_2.c(composer, fillModifier);
            if (composer.v() == null) {
              b0.j_2.b();
              throw null;
            }

            composer.s();
            if (composer.n()) {
              composer.w(nodeFactory);
            } else {
              composer.B();
            }

            b0.B1_2.c(composer, centerPolicy, setMeasurePolicy);
            b0.B1_2.c(composer, centerLocals, setLocals);
            ComposeNodeUpdater.updateCompositeKeyHash(centerKeyHash, composer, setKeyHash, composer, nodeUpdate);
            b0.B1_2.c(composer, centerMaterialized, setModifier);
            C5_2.b(S0.e_2.b(composer, StringResources.audio_track_none_available), null, v0.i0_2.c(0.5F, textColor), 0L,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
            composer.K();
            composer.E();
          } else {
            composer.N(712723983);
            Modifier listModifier = androidx.compose.foundation.layout.H0_2.j(fillModifier, 0.0F, spacing, 0.0F, 0.0F, 13);
            Arrangement.h_2 itemSpacing = Arrangement.g(2);
            // The non-short-circuit | makes composer.M run for onSelect even when the state has
            // already changed, so both inputs are checked on every pass.
            boolean stateChanged = composer.M(current);
            Function1 onSelect = this.onSelect;
            boolean inputsChanged = stateChanged | composer.M(onSelect);
            Object listContent = composer.g();
            // Example: a pass with the same state and the same onSelect finds the stored lambda
            // and reuses it; a new Ready instance or a new callback builds a fresh
            // AudioTrackListContent, which composer.F then stores.
            if (inputsChanged || listContent == Composer.a_2.a) {
              listContent = new AudioTrackListContent(current, onSelect);
              composer.F(listContent);
            }

            // The cached lambda is passed to z.d_2.a as its Function1 content, together with the
            // list modifier and itemSpacing of 2.
            z.d_2.a(listModifier, null, null, itemSpacing, null, null, false, null, (Function1) listContent, composer, 24582,
                    494);
            composer.E();
          }

          composer.E();
        } else {
          // The chain covers Idle, Loading, Ready and Error. Any other subtype closes key
          // -1223960128 and then throws O5.l_2, so a new AudioTrackState subtype needs its own
          // branch.
          if (!(current instanceof AudioTrackState.Error)) {
            composer.N(-1223960128);
            composer.E();
            throw new O5.l_2();
          }

          composer.N(713632376);
          MeasurePolicy centerPolicy = androidx.compose.foundation.layout.k_2.d(center, false);
          int centerKeyHash = Long.hashCode(composer.y());
          PersistentCompositionLocalMap centerLocals = composer.A();
          Modifier centerMaterialized = androidx.compose.ui.f_2.c(composer, fillModifier);
          if (composer.v() == null) {
            b0.j_2.b();
            throw null;
          }

          composer.s();
          if (composer.n()) {
            composer.w(nodeFactory);
          } else {
            composer.B();
          }

          b0.B1_2.c(composer, centerPolicy, setMeasurePolicy);
          b0.B1_2.c(composer, centerLocals, setLocals);
          ComposeNodeUpdater.updateCompositeKeyHash(centerKeyHash, composer, setKeyHash, composer, nodeUpdate);
          b0.B1_2.c(composer, centerMaterialized, setModifier);
          // The text is whatever getMessage() returns, and its color is read from the composition
          // local at C0_2.a_5, not taken from textColor.
          C5_2.b(((AudioTrackState.Error) current).getMessage(), null,
                  ((androidx.compose.material3.B0_2) composer.L(androidx.compose.material3.C0_2.a_5)).w, 0L,
                  null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
          composer.K();
          composer.E();
        }
      }

      // The two K calls match the weighted box and the column, in reverse of the order they were
      // opened. The inner boxes call K inside their own branch.
      composer.K();
      composer.K();
    } else {
      composer.x();
    }

    return O5.F_2.a;
  }
}
