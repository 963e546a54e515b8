/*
 * Finds scroll-capturable nodes by walking a semantics tree with an explicit stack per call and
 * recursing only into scrollable nodes. Hidden nodes, nodes marked ExcludeFromScrollCapture and
 * nodes with empty window bounds are dropped along with their whole subtree. A scrollable node
 * reaches the collector before its own descendants are searched, one level deeper.
 */
package app.scroll;

import core.Unit;

import semantics.ScrollAxisRange;
import semantics.SemanticsActions;
import semantics.SemanticsConfiguration;
import semantics.SemanticsConfigKt;
import semantics.SemanticsNode;
import semantics.SemanticsProperties;
import semantics.SemanticsPropertyKey;
import semantics.SemanticsUtils;

import androidx.compose.ui.layout.u_2;
import androidx.compose.ui.node.NodeCoordinator;
import androidx.media3.exoplayer.analytics.b0_2;

import collection.DataCallback;

import geometry.WindowBounds;
import geometry.WindowBoundsFactory;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ScrollCaptureCandidates {
   // Walks the semantics tree depth-first and reports each visible, scrollable node with its nesting depth.
   public static final void collectScrollCaptureCandidates(SemanticsNode node, int depth, CandidateCollector collector) {
      // Each recursive call owns its stack, so the depth stays fixed for every node popped here.
      DataCallback stack = new DataCallback<>(new SemanticsNode[16]);
      List children = node.getChildren(false, false);

      while(true) {
         stack.addAll(stack.size, children);

         while(true) {
            int count = stack.size;
            if (count == 0) {
               return;
            }

            count--;
            SemanticsNode child = (SemanticsNode)stack.removeAt(count);
            if (!SemanticsUtils.isHidden(child)) {
               SemanticsPropertyKey<Unit> excludeKey = SemanticsProperties.ExcludeFromScrollCapture;
               SemanticsConfiguration config = child.config;
               if (!config.props.contains(excludeKey)) {
                  NodeCoordinator coordinator = child.getCoordinator();
                  // Every visible, non-excluded node must be attached to layout; a missing
                  // coordinator stops the walk with an exception.
                  if (coordinator == null) {
                     throw b0_2.a("Expected semantics node to have a coordinator.");
                  }

                  WindowBounds bounds = WindowBoundsFactory.fromRect(u_2.b(coordinator, true));
                  // Zero or negative width or height skips the node and its subtree, e.g. left 10
                  // and right 10.
                  if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                     Function2 scrollBy = SemanticsConfigKt.getOrNull(config, SemanticsActions.ScrollBy);
                     ScrollAxisRange scrollAxis = SemanticsConfigKt.getOrNull(config, SemanticsProperties.ScrollAxis);
                     // Scrollable means a ScrollBy action plus a positive maximum scroll value; a
                     // maximum of 0 counts as not scrollable.
                     if (scrollBy != null && scrollAxis != null && ((Number)scrollAxis.maxValue.invoke()).floatValue() > 0.0F) {
                        int childDepth = 1 + depth;
                        collector.invoke(new ScrollCaptureCandidate(child, childDepth, bounds, coordinator));
                        collectScrollCaptureCandidates(child, childDepth, collector);
                        continue;
                     }

                     // Non-scrollable nodes are passed through: the outer loop pushes their
                     // children at the same depth.
                     children = child.getChildren(false, false);
                     break;
                  }
               }
            }
         }
      }
   }
}
