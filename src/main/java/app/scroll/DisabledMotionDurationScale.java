/*
 * A coroutine context element, shared through one static instance, whose g0 always returns 0; the
 * other context operations give the usual single-element behaviour by deferring to the
 * CoroutineContext.Element defaults.
 */
package app.scroll;

import androidx.compose.ui.MotionDurationScale;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisabledMotionDurationScale implements MotionDurationScale {
   @NotNull
   public static final DisabledMotionDurationScale INSTANCE_SCALE = new DisabledMotionDurationScale();

   @Override
   public final <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
      return operation.invoke(initial, this);
   }

   @Override
   public final float g0() {
      return 0.0F;
   }

   @Override
   @Nullable
   public final <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
      return CoroutineContext.Element.DefaultImpls.get(this, key);
   }

   @Override
   @NotNull
   public final CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
      return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
   }

   @Override
   @NotNull
   public final CoroutineContext plus(@NotNull CoroutineContext context) {
      return CoroutineContext.Element.DefaultImpls.plus(this, context);
   }
}
