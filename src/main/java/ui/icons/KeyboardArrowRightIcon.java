/*
 * Builds the right-pointing chevron once from an explicit list of path nodes and caches it
 * statically, returning the cached ImageVector on later calls.
 */
package ui.icons;

import vector.IconDefaults;
import vector.ImageVector;
import vector.PathNode;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import graphics.ColorPalette;
import graphics.ColorValue;

public final class KeyboardArrowRightIcon {
   @Nullable
   public static ImageVector cachedKeyboardArrowRight;

   @NotNull
   public static final ImageVector getKeyboardArrowRight() {
      ImageVector icon = cachedKeyboardArrowRight;
      // A non-null cache skips the build, so the nodes are created only on the first call.
      if (icon != null) {
         return icon;
      } else {
         ImageVector.ImageVectorBuilder builder = new ImageVector.ImageVectorBuilder("AutoMirrored.Filled.KeyboardArrowRight", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
         int tint = IconDefaults.tint;
         ColorValue color = new ColorValue(ColorPalette.black);
         ArrayList nodes = new ArrayList<>(32);
         // Trace: from (8.59,16.59) to the inner corner (13.17,12), then to (8.59,7.41) and
         // (10,6), relative steps to the tip (16,12) and to (10,18), then (-1.41,-1.41) back to
         // the start.
         nodes.add(new PathNode.MoveTo(8.59F, 16.59F));
         nodes.add(new PathNode.LineTo(13.17F, 12.0F));
         nodes.add(new PathNode.LineTo(8.59F, 7.41F));
         nodes.add(new PathNode.LineTo(10.0F, 6.0F));
         nodes.add(new PathNode.RelativeLineTo(6.0F, 6.0F));
         nodes.add(new PathNode.RelativeLineTo(-6.0F, 6.0F));
         nodes.add(new PathNode.RelativeLineTo(-1.41F, -1.41F));
         nodes.add(PathNode.Close.INSTANCE);
         ImageVector.ImageVectorBuilder.addPath(builder, nodes, 0, color);
         cachedKeyboardArrowRight = builder.build();
         return cachedKeyboardArrowRight;
      }
   }
}
