/*
 * Re-invokes ContextMenus.ContextMenuContent with a captured session and toolbar items.
 */
package app.contextmenu;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.runtime.Composer;

import composition.ChangedFlags;

import core.Unit;

import kotlin.jvm.functions.Function2;

import menuitems.ToolbarItems;

public final class ToolbarContent implements Function2 {
   public final TextContextMenuSession session;
   public final ToolbarItems items;

   /**
    * The int parameter is neither stored nor read.
    */
   public ToolbarContent(TextContextMenuSession session, ToolbarItems items, int unused) {
      this.session = session;
      this.items = items;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).intValue();
      // The incoming changed value is discarded, and the flags always come from the constant 1.
      int flags = ChangedFlags.update(1);
      ContextMenus.ContextMenuContent(this.session, this.items, composer, flags);
      return Unit.INSTANCE;
   }
}
