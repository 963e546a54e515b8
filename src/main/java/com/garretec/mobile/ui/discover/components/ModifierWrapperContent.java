/*
 * Replays a DiscoverBackgroundKt.DiscoverBackground call for a stored modifier. invoke ignores its
 * own Integer beyond a cast check and sets bit 1 in the stored changed value before running it
 * through L0_2.a (6 becomes 7, 7 stays 7). It passes the stored defaultBits through unchanged.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ModifierWrapperContent implements Function2 {
   public final Modifier modifier;
   public final int changed;
   public final int defaultBits;

   public ModifierWrapperContent(int changed, int defaultBits, Modifier modifier) {
      this.modifier = modifier;
      this.changed = changed;
      this.defaultBits = defaultBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      int changed = L0_2.a(this.changed | 1);
      DiscoverBackgroundKt.DiscoverBackground(this.modifier, composer, changed, this.defaultBits);
      return O5.F_2.a;
   }
}
