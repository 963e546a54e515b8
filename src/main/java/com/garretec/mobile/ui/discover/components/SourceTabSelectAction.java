/*
 * Click action for one source chip. invoke logs the chip's index, the source's id and kind, and
 * the selected index under the Discover.SourceTabUI tag, with four arguments matching the format's
 * four placeholders. It then calls onCategoryChange with DiscoverCategory.MEDIA and onIndexChange
 * with the chip's index. Every value is fixed at construction, so the action reports the index and
 * selectedIndex it was built with.
 */
package com.garretec.mobile.ui.discover.components;

import com.garretec.mobile.ui.discover.DiscoverCategory;

import app.discover.DiscoverSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SourceTabSelectAction implements Function0 {
   public final int index;
   public final DiscoverSource source;
   public final int selectedIndex;
   public final Function1 onCategoryChange;
   public final Function1 onIndexChange;

   public SourceTabSelectAction(int index, DiscoverSource source, int selectedIndex, Function1 onCategoryChange, Function1 onIndexChange) {
      this.index = index;
      this.source = source;
      this.selectedIndex = selectedIndex;
      this.onCategoryChange = onCategoryChange;
      this.onIndexChange = onIndexChange;
   }

   @Override
   public final Object invoke() {
      Z8.a_2.a_3 logger = Z8.a_2.a;
      logger.b("Discover.SourceTabUI");
      Object[] logArgs = new Object[4];
      int index = this.index;
      logArgs[0] = index;
      DiscoverSource source = this.source;
      logArgs[1] = source.getId();
      logArgs[2] = source.getKind();
      logArgs[3] = this.selectedIndex;
      logger.i("[SourceTabUI] select source index=%d id=%s kind=%s selectedIndex=%d", logArgs);
      // The category is sent before the index. Clicking the chip built with index 2 yields MEDIA
      // first, then the Integer 2.
      DiscoverCategory media = DiscoverCategory.MEDIA;
      this.onCategoryChange.invoke(media);
      Integer boxedIndex = index;
      this.onIndexChange.invoke(boxedIndex);
      return O5.F_2.a;
   }
}
