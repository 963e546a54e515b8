/*
 * Supplies one of two values depending on switchIndex: 0 yields k1_2.f(Boolean.FALSE), and every
 * other value yields PlayAccess.a().
 */
package com.garretec.mobile.ui.discover.components;

import b0.k1_2;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.PlayAccess;

// Shared lambda body; the index picks which value is produced.
public final class SwitchedSupplier implements Function0 {
   public final int switchIndex;

   public SwitchedSupplier(int switchIndex) {
      this.switchIndex = switchIndex;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Only 0 has its own case, so 1, -1 and any other int all fall to default. Adding a third
      // value requires a new case here.
      switch (this.switchIndex) {
         case 0:
            result = k1_2.f(Boolean.FALSE);
            break;
         default:
            result = PlayAccess.a();
      }

      return result;
   }
}
