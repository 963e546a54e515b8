/*
 * Acts as either a Koin definition or a Compose content lambda, chosen by kind. Kind 0 expects a
 * Scope and builds a SubtitlePrefsStore from the Koin Android context. Any other kind expects a
 * Composer and a changed-flags Int and emits a sort icon labelled with the sort-by string and
 * tinted with the theme's primary color. Arguments are cast unchecked, so their types must match
 * the kind.
 */
package com.garretec.mobile.di

import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import app.appearance.SubtitlePrefsStore
import app.resources.StringResources
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import ui.sorticons.SortIcon
import ui.text.StringResolver

// kind 0 builds the Koin definition; any other kind draws the sort icon.
@Suppress("ClassName")
class SortSettingsFactory(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as Scope
                SubtitlePrefsStore(scope.androidContext())
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // changed = 2 makes the second argument false, while changed = 1 or 3 makes it
                // true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    z1_2.b(
                        SortIcon.imageVector(),
                        StringResolver.resolve(composer, StringResources.lbl_sort_by),
                        null,
                        ThemePrimaryColors.primary(ColorsAccessor, composer),
                        composer,
                        0,
                        4
                    )
                } else {
                    // Uses the standard Compose skip for the else branch, keeping the icon already
                    // emitted.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
