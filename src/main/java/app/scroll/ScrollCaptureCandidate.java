/*
 * Immutable record of one scroll capture candidate, holding the semantics node, its nesting depth,
 * its bounds in window coordinates and its layout coordinator; collectScrollCaptureCandidates
 * creates these and toString prints every field in order.
 */
package app.scroll;

import semantics.SemanticsNode;

import androidx.compose.ui.node.NodeCoordinator;

import geometry.WindowBounds;

import org.jetbrains.annotations.NotNull;

public final class ScrollCaptureCandidate {
   @NotNull
   public final SemanticsNode node;
   /**
    * One more than the depth passed to the collectScrollCaptureCandidates call that found it, so a
    * scrollable node directly under a root walked at depth 0 gets 1.
    */
   public final int depth;
   @NotNull
   public final WindowBounds viewportBoundsInWindow;
   @NotNull
   public final NodeCoordinator coordinates;

   public ScrollCaptureCandidate(@NotNull SemanticsNode node, int depth, @NotNull WindowBounds viewportBoundsInWindow, @NotNull NodeCoordinator coordinates) {
      this.node = node;
      this.depth = depth;
      this.viewportBoundsInWindow = viewportBoundsInWindow;
      this.coordinates = coordinates;
   }

   @Override
   @NotNull
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ScrollCaptureCandidate(node=");
      builder.append(this.node);
      builder.append(", depth=");
      builder.append(this.depth);
      builder.append(", viewportBoundsInWindow=");
      builder.append(this.viewportBoundsInWindow);
      builder.append(", coordinates=");
      builder.append(this.coordinates);
      builder.append(")");
      return builder.toString();
   }
}
