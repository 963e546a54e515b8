/*
 * Renders the clear-search icon. On first use, invoke builds a 24 by 24 vector image named
 * Filled.Cancel and keeps it in the static field U.f_2.a, so later compositions and other
 * instances reuse it. It then draws the image with a localized content description and the stored
 * colors' icon color, read on each draw.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function2;

import resources.StringResources;

import v0.L0_2;
import v0.i0_2;

public final class ClearSearchIcon implements Function2 {
   public final AppColors colors;

   public ClearSearchIcon(AppColors colors) {
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // D decides from the low bit of changed and from whether its two low bits differ from 2.
      // When D refuses, nothing is drawn and x is called on the composer.
      if (composer.D(changed & 1, (changed & 3) != 2)) {
         B0.d_2 icon = U.f_2.a;
         // Build the cancel icon once and cache it for later compositions.
         if (icon == null) {
            B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.Cancel", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int defaultFillType = B0.n_2.a;
            L0_2 fill = new L0_2(i0_2.b);
            B0.e_2 path = U.h_2.a(12.0F, 2.0F);
            path.b(6.47F, 2.0F, 2.0F, 6.47F, 2.0F, 12.0F);
            path.j(4.47F, 10.0F, 10.0F, 10.0F);
            path.j(10.0F, -4.47F, 10.0F, -10.0F);
            path.i(17.53F, 2.0F, 12.0F, 2.0F);
            path.a();
            path.h(17.0F, 15.59F);
            path.f(15.59F, 17.0F);
            path.f(12.0F, 13.41F);
            path.f(8.41F, 17.0F);
            path.f(7.0F, 15.59F);
            path.f(10.59F, 12.0F);
            path.f(7.0F, 8.41F);
            path.f(8.41F, 7.0F);
            path.f(12.0F, 10.59F);
            path.f(15.59F, 7.0F);
            path.f(17.0F, 8.41F);
            path.f(13.41F, 12.0F);
            path.f(17.0F, 15.59F);
            path.a();
            B0.d_2.a_2.a(builder, path.a, 0, fill);
            icon = builder.b();
            // The static field is written only after b() returns the finished image. The null
            // check on the next call therefore finds a complete icon, and the path work runs once
            // unless the field is cleared.
            U.f_2.a = icon;
         }

         String description = S0.e_2.b(composer, StringResources.discover_clear_search);
         long tint = this.colors.getIconColor();
         z1_2.b(icon, description, W0_2.m(Modifier.a_2.b, 18), tint, composer, 384, 0);
      } else {
         composer.x();
      }

      return O5.F_2.a;
   }
}
