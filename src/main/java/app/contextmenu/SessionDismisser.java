/*
 * Zero-argument callback that closes the captured TextContextMenuSession each time it is invoked,
 * then returns Unit.
 */
package app.contextmenu;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SessionDismisser implements Function0 {
   public final TextContextMenuSession session;

   public SessionDismisser(TextContextMenuSession session) {
      this.session = session;
   }

   @Override
   public final Object invoke() {
      this.session.close();
      return Unit.INSTANCE;
   }
}
