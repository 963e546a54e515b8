/*
 * Emits the discover source selector as one layout node built through ComposeUiNode's factory. The
 * node holds one SourceChip per DiscoverSource in list order, then an optional people CategoryChip
 * and an optional AI CategoryChip. Source chips are selected only under MEDIA, while the people
 * and AI chips follow PEOPLE and AI. Click actions are cached per chip and rebuilt only when their
 * inputs change. Each conditional part sits between an N call with a fixed key and an E call.
 */
package com.garretec.mobile.ui.discover.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.H0_2;
import androidx.compose.foundation.layout.R0_2;
import androidx.compose.foundation.layout.T0_2;
import androidx.compose.foundation.layout.W0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import com.garretec.mobile.ui.discover.DiscoverCategory;
import com.garretec.mobile.ui.theme.AppColors;

import app.discover.DiscoverSource;
import app.discover.DiscoverSourceKind;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import resources.Resources;
import resources.StringResources;

import t.N0_2;

public final class SourceTabsColumn implements Function2 {
   public final List sources;
   public final boolean showPeople;
   public final DiscoverCategory category;
   public final AppColors colors;
   public final Function1 onSourceSelected;
   public final boolean showAi;
   public final int selectedIndex;
   public final Function1 onCategorySelected;

   public SourceTabsColumn(
      List sources,
      boolean showPeople,
      DiscoverCategory category,
      AppColors colors,
      Function1 onSourceSelected,
      boolean showAi,
      int selectedIndex,
      Function1 onCategorySelected
   ) {
      this.sources = sources;
      this.showPeople = showPeople;
      this.category = category;
      this.colors = colors;
      this.onSourceSelected = onSourceSelected;
      this.showAi = showAi;
      this.selectedIndex = selectedIndex;
      this.onCategorySelected = onCategorySelected;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // Everything below runs only when D accepts the changed bits. On refusal, x is called and no
      // chips are emitted.
      if (composer.D(changed & 1, (changed & 3) != 2)) {
         Modifier rowModifier = H0_2.h(0.0F, 2, 1, N0_2.b(W0_2.e(Modifier.a_2.b, 1.0F), N0_2.a(composer), false));
         T0_2 measurePolicy = R0_2.a(Arrangement.g(6), Alignment.a_2.k, composer, 54);
         int compositeKeyHash = Long.hashCode(composer.y());
         PersistentCompositionLocalMap localMap = composer.A();
         Modifier materializedModifier = androidx.compose.ui.f_2.c(composer, rowModifier);
         ComposeUiNode.x.getClass();
         f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
         // If v returns null, b0.j_2.b is called and then the method throws, so composition never
         // proceeds past this point in that case.
         if (composer.v() == null) {
            b0.j_2.b();
            throw null;
         }

         composer.s();
         // n picks between w with the node factory and B. Either way, the five B1_2 calls that
         // follow apply the measure policy, local map, composite key hash, ComposeUiNode.a_2.j and
         // the materialized modifier, in that order.
         if (composer.n()) {
            composer.w(nodeFactory);
         } else {
            composer.B();
         }

         B1_2.c(composer, measurePolicy, ComposeUiNode.a_2.g_4);
         B1_2.c(composer, localMap, ComposeUiNode.a_2.f_4);
         B1_2.a(composer, compositeKeyHash, ComposeUiNode.a_2.i);
         B1_2.b(composer, ComposeUiNode.a_2.j);
         B1_2.c(composer, materializedModifier, ComposeUiNode.a_2.d_4);
         composer.N(1199632024);
         Iterator iterator = this.sources.iterator();
         int index = 0;
         Composer$a_2$a empty;
         AppColors colors;
         Function1 onSourceSelected;
         DiscoverCategory category;
         // empty, category, colors and onSourceSelected are reloaded on each pass before the exit
         // test. They therefore hold their values after break, where the people and AI chips use
         // them even for an empty source list.
         while (true) {
            boolean hasNext = iterator.hasNext();
            empty = Composer.a_2.a;
            category = this.category;
            colors = this.colors;
            onSourceSelected = this.onSourceSelected;
            if (!hasNext) {
               break;
            }

            Object item = iterator.next();
            int nextIndex = index + 1;
            // The index turns negative only after more than Integer.MAX_VALUE items overflow the
            // counter. In that case r_2.p is called and the method throws.
            if (index < 0) {
               kotlin.collections.r_2.p();
               throw null;
            }

            DiscoverSource source = (DiscoverSource)item;
            int selectedIndex = this.selectedIndex;
            // A source chip is only highlighted while the media category is active.
            boolean selected;
            if (index == selectedIndex && category == DiscoverCategory.MEDIA) {
               selected = true;
            } else {
               selected = false;
            }

            String label;
            // With a resource id, the label is looked up through S0.e_2.b; otherwise
            // getDisplayName is used. Each branch calls N with its own key and then E, and the
            // resource branch does its lookup in between.
            if (source.getDisplayNameRes() != null) {
               composer.N(67190813);
               label = S0.e_2.b(composer, source.getDisplayNameRes());
               composer.E();
            } else {
               composer.N(67193123);
               composer.E();
               label = source.getDisplayName();
            }

            DiscoverSourceKind kind = source.getKind();
            int[] kindMapping = SourceTabsKt.WhenMappings.$EnumSwitchMapping$0;
            int iconRes;
            // The kind's ordinal goes through the shared enum table. Cases 1 to 5 each choose an
            // on or off icon according to selected, and any other mapped value throws O5.l_2.
            switch (kindMapping[kind.ordinal()]) {
               case 1:
                  iconRes = selected ? Resources.ios_discover_trailers : Resources.ios_discover_trailers_off;
                  break;
               case 2:
                  iconRes = selected ? Resources.ios_discover_rankings : Resources.ios_discover_rankings_off;
                  break;
               case 3:
                  iconRes = selected ? Resources.ios_discover_mdblist : Resources.ios_discover_mdblist_off;
                  break;
               case 4:
                  iconRes = selected ? Resources.ios_discover_local : Resources.ios_discover_local_off;
                  break;
               case 5:
                  iconRes = selected ? Resources.ios_discover_emby : Resources.ios_discover_emby_off;
                  break;
               default:
                  throw new O5.l_2();
            }

            A0.c_2 icon = S0.b_2.a(iconRes, composer, 0);
            int chipWidth;
            // Widths by mapped case: 1 to 3 get 82, 4 gets 94 and 5 gets 164. For example, a case
            // 4 source is passed 94.0 as its float width.
            switch (kindMapping[source.getKind().ordinal()]) {
               case 1:
               case 2:
               case 3:
                  chipWidth = 82;
                  break;
               case 4:
                  chipWidth = 94;
                  break;
               case 5:
                  chipWidth = 164;
                  break;
               default:
                  throw new O5.l_2();
            }

            float width = chipWidth;
            boolean changedInputs = composer.j(index) | composer.m(source) | composer.j(selectedIndex) | composer.M(onSourceSelected);
            Function1 onCategorySelected = this.onCategorySelected;
            boolean invalid = changedInputs | composer.M(onCategorySelected);
            Object onClick = composer.g();
            // A fresh SourceTabSelectAction is stored with F when index, source, selectedIndex,
            // onSourceSelected or onCategorySelected changed, or when g returns the marker.
            // onSourceSelected becomes the action's first callback, called with MEDIA.
            // onCategorySelected becomes its second, called with the index.
            if (invalid || onClick == empty) {
               SourceTabSelectAction selectAction = new SourceTabSelectAction(index, source, selectedIndex, onSourceSelected, onCategorySelected);
               composer.F(selectAction);
               onClick = selectAction;
            }

            SourceTabsKt.SourceChip(label, icon, selected, width, colors, (Function0)onClick, composer, 64);
            index = nextIndex;
         }

         composer.E();
         // The people chip is emitted only when showPeople is false. When showPeople is true, only
         // an N with -1469684707 runs, followed by the same E as the other branch.
         if (!this.showPeople) {
            composer.N(-1464974257);
            String peopleLabel = S0.e_2.b(composer, StringResources.discover_search_category_people);
            boolean peopleSelected;
            // Example: with category PEOPLE this chip is selected while every source chip stays
            // unselected, since those also require MEDIA.
            if (category == DiscoverCategory.PEOPLE) {
               peopleSelected = true;
            } else {
               peopleSelected = false;
            }

            boolean changedCallback = composer.M(onSourceSelected);
            Object onPeopleClick = composer.g();
            // The click object from g is reused unless onSourceSelected changed or g returns the
            // marker. A new one wraps onSourceSelected with the argument 1, and the chip gets a
            // null icon and flags 8.
            if (changedCallback || onPeopleClick == empty) {
               onPeopleClick = new androidx.activity.t_2(1, onSourceSelected);
               composer.F(onPeopleClick);
            }

            SourceTabsKt.CategoryChip(peopleLabel, peopleSelected, colors, null, (Function0)onPeopleClick, composer, 0, 8);
         } else {
            composer.N(-1469684707);
         }

         composer.E();
         // The AI block mirrors the people block, but it runs when showAi is true. It carries the
         // U.e_2.a() image, wraps onSourceSelected with 2 and passes flags 0.
         if (this.showAi) {
            composer.N(-1464612859);
            String aiLabel = S0.e_2.b(composer, StringResources.discover_search_category_ai);
            boolean aiSelected = category == DiscoverCategory.AI;
            B0.d_2 aiIcon = U.e_2.a();
            boolean changedCallback = composer.M(onSourceSelected);
            Object onAiClick = composer.g();
            if (changedCallback || onAiClick == empty) {
               onAiClick = new androidx.activity.u_2(2, onSourceSelected);
               composer.F(onAiClick);
            }

            SourceTabsKt.CategoryChip(aiLabel, aiSelected, colors, aiIcon, (Function0)onAiClick, composer, 0, 0);
         } else {
            composer.N(-1469684707);
         }

         composer.E();
         composer.K();
      } else {
         composer.x();
      }

      return O5.F_2.a;
   }
}
