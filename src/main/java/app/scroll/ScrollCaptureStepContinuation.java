/*
 * Suspension state for ScrollCaptureSession.scrollBy; on resumption it stores the result, sets the
 * sign bit of label and calls scrollBy again with 0 and itself.
 */
package app.scroll;

import continuation.IntrinsicContinuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScrollCaptureStepContinuation extends IntrinsicContinuation {
   public Object result;
   public int label;
   public final ScrollCaptureSession owner;

   public ScrollCaptureStepContinuation(ScrollCaptureSession owner, IntrinsicContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.scrollBy(0.0F, this);
   }
}
