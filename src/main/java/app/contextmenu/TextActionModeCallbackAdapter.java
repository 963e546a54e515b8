/*
 * Adapts a TextActionModeCallback to the platform ActionMode.Callback2. Create, prepare and
 * destroy are forwarded to the wrapped callback's c, a and d. The content rectangle is filled from
 * the BoundsRect returned by its b.
 */
package app.contextmenu;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.compose.foundation.text.contextmenu.internal.TextActionModeCallback;

import geometry.BoundsRect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RequiresApi
public final class TextActionModeCallbackAdapter extends ActionMode.Callback2 implements ActionMode.Callback {
   @NotNull
   public final TextActionModeCallback callback;

   public TextActionModeCallbackAdapter(@NotNull TextActionModeCallback callback) {
      this.callback = callback;
   }

   @Override
   public final boolean onActionItemClicked(@NotNull ActionMode mode, @NotNull MenuItem item) {
      this.callback.getClass();
      return false;
   }

   @Override
   public final boolean onCreateActionMode(@NotNull ActionMode mode, @NotNull Menu menu) {
      // The boolean from c(menu) is returned unchanged. A false return from onCreateActionMode
      // makes the platform abort the action mode.
      return this.callback.c(menu);
   }

   @Override
   public final void onDestroyActionMode(@NotNull ActionMode mode) {
      this.callback.d();
   }

   @Override
   public final void onGetContentRect(@NotNull ActionMode mode, @Nullable View view, @NotNull Rect rect) {
      BoundsRect bounds = this.callback.b();
      // Each float edge is rounded with Math.round, so 10.5 becomes 11 and 10.49 becomes 10. The
      // given Rect is filled in place.
      rect.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
   }

   @Override
   public final boolean onPrepareActionMode(@NotNull ActionMode mode, @NotNull Menu menu) {
      return this.callback.a(menu);
   }
}
