/*
 * Picks one of three roles by `$id`. With 0 it opens the AppDatabase using the Android context
 * registered with Koin. With 1 it draws a copy icon during composition. Any other value returns
 * true. The icon's vector is assembled from path commands on first use and stored in
 * ContentCopyIconCache, so later compositions only read the stored value. Each branch casts p1 and
 * p2 to the types it expects, so pairing an `$id` with the wrong arguments throws
 * ClassCastException.
 */
package com.garretec.mobile.di

import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.allmedia.MediaThemeColors
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.tv.data.database.AppDatabase
import graphics.ColorConstants
import graphics.SolidFill
import icons.ContentCopyIconCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import vector.PathCommands
import vector.VectorIcon

class DatabaseAndCopyIconFactory(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (`$id`) {
      0 -> {
        val scope: Scope = p1 as Scope
        val it: ParametersHolder = p2 as ParametersHolder
        // androidContext() requires the Android context to have been registered with Koin before
        // this definition is resolved; otherwise Koin throws.
        return AppDatabase.getDatabase(scope.androidContext())
      }
      1 -> {
        val composer: Composer = p1 as Composer
        val `$changed`: Int = p2 as Int
        if (composer.D(`$changed` and 1, (`$changed` and 3) != 2)) {
          // The copy icon is built once and then reused from the cache.
          var icon = ContentCopyIconCache.icon
          // The path is built only while the cached field is null. Edits to the commands below
          // therefore show up only in a process where no icon has been stored yet.
          if (icon == null) {
            val builder = VectorIcon.Builder("Outlined.ContentCopy", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidFill(ColorConstants.defaultFill)
            val path = PathCommands()
            // The first subpath outlines the back sheet. From (16,1) it goes to (4,1), the
            // relative curve ends at (2,3), it runs down 14 to (2,17), right 2 to (4,17), up to
            // (4,3), right 12 to (16,3), then back to (16,1).
            path.moveTo(16.0f, 1.0f)
            path.lineTo(4.0f, 1.0f)
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalLineToRelative(14.0f)
            path.horizontalLineToRelative(2.0f)
            path.lineTo(4.0f, 3.0f)
            path.horizontalLineToRelative(12.0f)
            path.lineTo(16.0f, 1.0f)
            path.close()
            // The second subpath is the front sheet's outer edge, spanning x 6 to 21 and y 5 to
            // 23. Each relative curve moves 2 units on both axes to round one corner, for example
            // (8,5) to (6,7).
            path.moveTo(19.0f, 5.0f)
            path.lineTo(8.0f, 5.0f)
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalLineToRelative(14.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(11.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.lineTo(21.0f, 7.0f)
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.close()
            // The third subpath traces the rectangle from x 8 to 19 and y 7 to 21, which lies
            // inside the second subpath.
            path.moveTo(19.0f, 21.0f)
            path.lineTo(8.0f, 21.0f)
            path.lineTo(8.0f, 7.0f)
            path.horizontalLineToRelative(11.0f)
            path.verticalLineToRelative(14.0f)
            path.close()
            // All three subpaths share one node list and one fill, so they are added to the
            // builder as a single path.
            VectorIcon.Builder.addPath(builder, path.nodes, 0, fill)
            icon = builder.build()
            ContentCopyIconCache.icon = icon
          }
          // The tint is read from MediaThemeColors for AppTheme on every composition. It is not
          // stored with the cached vector, so it can change while the vector stays the same.
          z1_2.b(icon, "\u590d\u5236\u6587\u4ef6\u8def\u5f84", null,
              MediaThemeColors.iconTint(AppTheme, composer), composer, 48, 4)
        } else {
          composer.x()
        }
        return Unit
      }
      else -> return true
    }
  }
}
