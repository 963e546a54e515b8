/*
 * Captures the inputs of one SourceTabsKt.CategoryChip call and replays them whenever invoke
 * receives a Composer. The inputs are a label, selected flag, colors, optional icon image, click
 * callback and a flags int. invoke type-checks and drops its Integer, passes L0_2.a(1) as the
 * changed value and puts the stored flags last.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionItemContent implements Function2 {
   public final String label;
   public final boolean selected;
   public final AppColors colors;
   public final B0.d_2 icon;
   public final Function0 onClick;
   public final int flags;

   public SectionItemContent(String label, boolean selected, AppColors colors, B0.d_2 icon, Function0 onClick, int changed, int flags) {
      this.label = label;
      this.selected = selected;
      this.colors = colors;
      this.icon = icon;
      this.onClick = onClick;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      int changed = L0_2.a(1);
      Function0 onClick = this.onClick;
      int flags = this.flags;
      SourceTabsKt.CategoryChip(this.label, this.selected, this.colors, this.icon, onClick, composer, changed, flags);
      return O5.F_2.a;
   }
}
