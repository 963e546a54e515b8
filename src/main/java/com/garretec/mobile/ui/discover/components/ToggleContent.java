/*
 * Captures the enabled flag, click callback, colors and modifier of a
 * DiscoverSearchBarKt.DiscoverSearchButton call and replays them when invoked with a Composer. The
 * Integer argument is only cast-checked, and the changed value passed on is L0_2.a(1) on every
 * call.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleContent implements Function2 {
   public final boolean enabled;
   public final Function0 onClick;
   public final AppColors colors;
   public final Modifier modifier;

   public ToggleContent(boolean enabled, Function0 onClick, AppColors colors, Modifier modifier, int changed) {
      this.enabled = enabled;
      this.onClick = onClick;
      this.colors = colors;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      int changed = L0_2.a(1);
      DiscoverSearchBarKt.DiscoverSearchButton(this.enabled, this.onClick, this.colors, this.modifier, composer, changed);
      return O5.F_2.a;
   }
}
