/*
 * Re-invokes ContextMenus.ContextMenuProvider with the captured session, data provider and action,
 * deriving its flags from the stored changedFlags.
 */
package app.contextmenu;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.runtime.Composer;

import composition.ChangedFlags;

import core.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContextMenuContent implements Function2 {
   public final TextContextMenuSession session;
   public final TextContextMenuDataProvider provider;
   public final Function0 action;
   public final int changedFlags;

   public ContextMenuContent(TextContextMenuSession session, TextContextMenuDataProvider provider, Function0 action, int changedFlags) {
      this.session = session;
      this.provider = provider;
      this.action = action;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).intValue();
      // Bit 0 is set before ChangedFlags.update, so the call always carries it: changedFlags 6
      // gives an input of 7. The incoming Integer is unboxed and then discarded.
      int flags = ChangedFlags.update(this.changedFlags | 1);
      ContextMenus.ContextMenuProvider(this.session, this.provider, this.action, composer, flags);
      return Unit.INSTANCE;
   }
}
