/*
 * Re-invokes ModifierComposables.ModifiedContent with the stored modifier and content lambda,
 * ignoring the incoming Integer.
 */
package app.contextmenu;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import composition.ChangedFlags;

import core.Unit;

import kotlin.jvm.functions.Function2;

import lambdas.ComposableLambdaImpl;

public final class ModifiedContent implements Function2 {
   public final Modifier modifier;
   public final ComposableLambdaImpl content;
   public final int changedFlags;

   public ModifiedContent(Modifier modifier, ComposableLambdaImpl content, int changedFlags) {
      this.modifier = modifier;
      this.content = content;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      ((Integer)second).intValue();
      // Only bit 0 is forced on: changedFlags 48 becomes 49 before update, and any odd
      // changedFlags passes through unchanged.
      int flags = ChangedFlags.update(this.changedFlags | 1);
      ComposableLambdaImpl content = this.content;
      ModifierComposables.ModifiedContent(this.modifier, content, composer, flags);
      return Unit.INSTANCE;
   }
}
