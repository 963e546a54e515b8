/*
 * Captures the arguments of one SourceTabsKt.SourceTabRow call and replays them on request. The
 * constructor copies the item list, selected index, category, two callbacks, modifier, two
 * booleans and colors into final fields. invoke, given a Composer and an Integer, forwards every
 * stored value to SourceTabRow in that order. Because the fields are final, every replay uses the
 * same inputs.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.discover.DiscoverCategory;
import com.garretec.mobile.ui.theme.AppColors;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CategoryListContent implements Function2 {
   public final List items;
   public final int selectedIndex;
   public final DiscoverCategory category;
   public final Function1 onCategorySelected;
   public final Function1 onSourceSelected;
   public final Modifier modifier;
   public final boolean loading;
   public final boolean expanded;
   public final AppColors colors;

   public CategoryListContent(
      List items,
      int selectedIndex,
      DiscoverCategory category,
      Function1 onCategorySelected,
      Function1 onSourceSelected,
      Modifier modifier,
      boolean loading,
      boolean expanded,
      AppColors colors,
      int changed
   ) {
      this.items = items;
      this.selectedIndex = selectedIndex;
      this.category = category;
      this.onCategorySelected = onCategorySelected;
      this.onSourceSelected = onSourceSelected;
      this.modifier = modifier;
      this.loading = loading;
      this.expanded = expanded;
      this.colors = colors;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // The incoming Integer above is only cast and null-checked, and its value plays no part. The
      // flags sent on come from L0_2.a applied to the constant 1572865, so they are identical on
      // every call.
      int changed = L0_2.a(1572865);
      boolean expanded = this.expanded;
      AppColors colors = this.colors;
      SourceTabsKt.SourceTabRow(this.items, this.selectedIndex, this.category, this.onCategorySelected, this.onSourceSelected, this.modifier, this.loading, expanded, colors, composer, changed);
      return O5.F_2.a;
   }
}
