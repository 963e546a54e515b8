/*
 * Replays a SourceTabsKt.SourceChip call built from a stored label, icon, selected flag, float
 * width, colors and click callback. invoke uses only the Composer it receives, while the Integer
 * is cast-checked and discarded. The changed value sent on is L0_2.a(65), fixed for every call.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SourceTabItemContent implements Function2 {
   public final String label;
   public final A0.c_2 icon;
   public final boolean selected;
   public final float width;
   public final AppColors colors;
   public final Function0 onClick;

   public SourceTabItemContent(String label, A0.c_2 icon, boolean selected, float width, AppColors colors, Function0 onClick, int changed) {
      this.label = label;
      this.icon = icon;
      this.selected = selected;
      this.width = width;
      this.colors = colors;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      int changed = L0_2.a(65);
      AppColors colors = this.colors;
      Function0 onClick = this.onClick;
      SourceTabsKt.SourceChip(this.label, this.icon, this.selected, this.width, colors, onClick, composer, changed);
      return O5.F_2.a;
   }
}
