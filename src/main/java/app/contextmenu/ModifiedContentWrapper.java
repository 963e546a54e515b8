/*
 * Forwards the stored modifier and content lambda to ModifierComposables.ModifiedContentWrapper,
 * with flags derived from the stored changedFlags rather than the incoming value.
 */
package app.contextmenu;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import composition.ChangedFlags;

import core.Unit;

import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdaImpl;

public final class ModifiedContentWrapper implements Function2 {
   public final Modifier modifier;
   public final ComposableLambdaImpl content;
   public final int changedFlags;

   public ModifiedContentWrapper(Modifier modifier, ComposableLambdaImpl content, int changedFlags) {
      this.modifier = modifier;
      this.content = content;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).intValue();
      // ORing with 1 can be repeated without changing the result: changedFlags 2 becomes 3, and 3
      // stays 3.
      int flags = ChangedFlags.update(this.changedFlags | 1);
      ComposableLambdaImpl content = this.content;
      ModifierComposables.ModifiedContentWrapper(this.modifier, content, composer, flags);
      return Unit.INSTANCE;
   }
}
