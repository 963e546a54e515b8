/*
 * Bridges an Android CancellationSignal to a coroutine: when the signal is cancelled, onCancel
 * cancels the stored continuation with no cause.
 */
package app.scroll;

import coroutines.CancellableContinuation;

import android.os.CancellationSignal;

public final class CancellationCallback implements CancellationSignal.OnCancelListener {
   public final CancellableContinuation continuation;

   public CancellationCallback(CancellableContinuation factory) {
      this.continuation = factory;
   }

   @Override
   public final void onCancel() {
      this.continuation.cancel(null);
   }
}
