/*
 * Builds an Android ScrollCaptureTarget from a view, its visible rectangle in local coordinates,
 * its position in the window and the callback that performs the capture.
 */
package app.scroll;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;

public final class ScrollCaptureTargetFactory {
   public static ScrollCaptureTarget createScrollCaptureTarget(android.view.View view, Rect localVisibleRect, Point positionInWindow, ScrollCaptureCallback callback) {
      return new ScrollCaptureTarget(view, localVisibleRect, positionInWindow, callback);
   }
}
