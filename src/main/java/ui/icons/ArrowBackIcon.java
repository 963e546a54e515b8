/*
 * Builds the left-pointing back arrow as a 24 by 24 vector on the first call and caches it in a
 * static field, so later calls return the same ImageVector.
 */
package ui.icons;

import vector.IconDefaults;
import vector.ImageVector;
import vector.PathBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import graphics.ColorPalette;
import graphics.ColorValue;

public final class ArrowBackIcon {
   @Nullable
   public static ImageVector cachedArrowBack;

   @NotNull
   public static final ImageVector getArrowBack() {
      ImageVector icon = cachedArrowBack;
      if (icon != null) {
         return icon;
      } else {
         ImageVector.ImageVectorBuilder builder = new ImageVector.ImageVectorBuilder("AutoMirrored.Filled.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
         int tint = IconDefaults.tint;
         ColorValue color = new ColorValue(ColorPalette.black);
         PathBuilder path = new PathBuilder();
         // The path starts at (20,11), runs left to x 7.83, climbs the upper head to (12,4), goes
         // out to the tip at (4,12) and back to (12,20), follows the lower head to (7.83,13),
         // crosses to (20,13) and closes at (20,11).
         path.moveTo(20.0F, 11.0F);
         path.horizontalLineTo(7.83F);
         path.lineToRelative(5.59F, -5.59F);
         path.lineTo(12.0F, 4.0F);
         path.lineToRelative(-8.0F, 8.0F);
         path.lineToRelative(8.0F, 8.0F);
         path.lineToRelative(1.41F, -1.41F);
         path.lineTo(7.83F, 13.0F);
         path.horizontalLineTo(20.0F);
         path.verticalLineToRelative(-2.0F);
         path.close();
         ImageVector.ImageVectorBuilder.addPath(builder, path.nodes, 0, color);
         cachedArrowBack = builder.build();
         return cachedArrowBack;
      }
   }
}
