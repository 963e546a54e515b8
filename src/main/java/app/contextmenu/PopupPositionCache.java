/*
 * Wraps a PopupPositionSource and keeps its last result. The cached position is returned only when
 * one exists and the window size, layout direction and content size all match the previous call.
 * The anchor bounds are not compared, so a moved anchor with the same sizes and direction gets the
 * old position. On any mismatch the source is asked again and all four cached fields are replaced.
 */
package app.contextmenu;

import androidx.compose.ui.window.PopupPositionProvider;

import menu.PopupPositionSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import units.DurationValue;
import units.IntOffsetValue;
import units.LayoutDirection;
import units.WindowBounds;

public final class PopupPositionCache implements PopupPositionProvider {
   @Nullable
   public DurationValue lastWindowSize;
   @Nullable
   public LayoutDirection lastLayoutDirection;
   @Nullable
   public DurationValue lastContentSize;
   @Nullable
   public IntOffsetValue lastPosition;
   @NotNull
   public final PopupPositionSource source;

   public PopupPositionCache(@NotNull PopupPositionSource source) {
      this.source = source;
   }

   // reuses the last position while the inputs are unchanged
   @Override
   public final long a(@NotNull WindowBounds anchorBounds, long windowSize, @NotNull LayoutDirection layoutDirection, long contentSize) {
      IntOffsetValue cached = this.lastPosition;
      if (cached != null) {
         DurationValue previousWindowSize = this.lastWindowSize;
         // A null previous size counts as a mismatch. The layout direction is compared with ==.
         if ((previousWindowSize == null ? false : DurationValue.valuesEqual(previousWindowSize.value, windowSize)) && this.lastLayoutDirection == layoutDirection) {
            DurationValue previousContentSize = this.lastContentSize;
            if (previousContentSize != null ? DurationValue.valuesEqual(previousContentSize.value, contentSize) : false) {
               return cached.value;
            }
         }
      }

      long position = this.source.a(anchorBounds, windowSize, layoutDirection, contentSize);
      // The inputs are stored only after the source call returns, so if it throws, the previous
      // cache is left unchanged.
      this.lastWindowSize = new DurationValue(windowSize);
      this.lastLayoutDirection = layoutDirection;
      this.lastContentSize = new DurationValue(contentSize);
      this.lastPosition = new IntOffsetValue(position);
      return position;
   }
}
