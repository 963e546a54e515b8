/*
 * Holds the eleven inputs of a DiscoverSearchBarKt.DiscoverSearchBar call and replays them when
 * invoked with a Composer. The inputs are title and subtitle strings, a Function1, four Function0
 * callbacks, two booleans, colors and a modifier. invoke passes them positionally in the order
 * they were captured, so the constructor's parameters and DiscoverSearchBar's arguments must stay
 * aligned.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemContent implements Function2 {
   public final String title;
   public final Function1 onSelect;
   public final Function0 onPrimaryClick;
   public final Function0 onSecondaryClick;
   public final Function0 onDismiss;
   public final boolean selected;
   public final Function0 onAction;
   public final boolean enabled;
   public final String subtitle;
   public final AppColors colors;
   public final Modifier modifier;

   public ItemContent(
      String title,
      Function1 onSelect,
      Function0 onPrimaryClick,
      Function0 onSecondaryClick,
      Function0 onDismiss,
      boolean selected,
      Function0 onAction,
      boolean enabled,
      String subtitle,
      AppColors colors,
      Modifier modifier,
      int changed
   ) {
      this.title = title;
      this.onSelect = onSelect;
      this.onPrimaryClick = onPrimaryClick;
      this.onSecondaryClick = onSecondaryClick;
      this.onDismiss = onDismiss;
      this.selected = selected;
      this.onAction = onAction;
      this.enabled = enabled;
      this.subtitle = subtitle;
      this.colors = colors;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // Only the Composer is taken from the arguments; the Integer is type-checked and dropped.
      // The flags handed on are L0_2.a(12582913), the same value for every call.
      int changed = L0_2.a(12582913);
      DiscoverSearchBarKt.DiscoverSearchBar(this.title, this.onSelect, this.onPrimaryClick, this.onSecondaryClick, this.onDismiss, this.selected, this.onAction, this.enabled, this.subtitle, this.colors, this.modifier, composer, changed);
      return O5.F_2.a;
   }
}
