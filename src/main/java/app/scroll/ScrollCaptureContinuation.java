/*
 * Suspension state for ComposeScrollCaptureCallback.a: it keeps the callback plus fields for
 * values held across suspension, and each resumption records the result and calls back into that
 * method with itself.
 */
package app.scroll;

import androidx.compose.ui.scrollcapture.ComposeScrollCaptureCallback;

import continuation.IntrinsicContinuation;

import geometry.WindowBounds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScrollCaptureContinuation extends IntrinsicContinuation {
   public int label;
   public Object savedResult;
   public final ComposeScrollCaptureCallback callback;
   public Object savedObject;
   public WindowBounds savedBounds;
   public int savedCount;
   public int savedIndex;

   public ScrollCaptureContinuation(ComposeScrollCaptureCallback callback, IntrinsicContinuation completion) {
      super(completion);
      this.callback = callback;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.savedResult = result;
      // Sets the sign bit of label before re-entering, and passes null for the other two
      // arguments.
      this.label |= Integer.MIN_VALUE;
      return ComposeScrollCaptureCallback.a(this.callback, null, null, this);
   }
}
