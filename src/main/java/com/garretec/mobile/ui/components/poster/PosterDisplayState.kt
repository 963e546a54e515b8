/*
 * The two poster-grid layouts, each with the key stored in preferences and a label resource. load
 * reads the key from the "library_prefs" file and maps it back to an entry. A missing or
 * unrecognized key gives Standard, so an unknown stored value still yields a usable layout.
 */
package com.garretec.mobile.ui.components.poster

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.layout.LayoutDimensions

/** How poster grids are shown, kept in the preference "library.posterGrid.displayMode". */
enum class PosterDisplayState(val key: String, @param:StringRes val labelRes: Int) {
    Standard("standard", R.string.poster_grid_standard),
    Wall("wall", R.string.poster_grid_wall),
    ;

    /** The wall packs posters edge to edge. */
    val isCompact: Boolean get() = this == Wall

    companion object {
        val gridSpacing: Dp = LayoutDimensions.PosterHorizontalPadding
        val rowSpacing: Dp = LayoutDimensions.PosterSpacing

        fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences("library_prefs", Context.MODE_PRIVATE)

        fun load(context: Context): PosterDisplayState {
            val key = prefs(context).getString("library.posterGrid.displayMode", null)
            // Matching is exact and case-sensitive, so a stored "Wall" would not match "wall" and
            // falls back to Standard.
            return entries.firstOrNull { it.key == key } ?: Standard
        }
    }
}
