/*
 * Holds one static, nullable ImageVector that starts null; no other members.
 */
package ui.icons;

import vector.ImageVector;

import org.jetbrains.annotations.Nullable;

public final class IconCacheD {
    @Nullable
    public static ImageVector cachedIcon;
}
