/*
 * Acts as either a Koin definition or a Compose content lambda, depending on kind. With kind 0,
 * invoke takes a Scope and builds SegmentPreferences from the Koin Android context. With any other
 * kind, it takes a Composer and a changed-flags Int and emits an arrow-back icon labelled with the
 * back string and tinted with the theme's primary color. Both arguments are cast unchecked, so a
 * kind and its argument types must match.
 */
package com.garretec.mobile.di

import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import app.resources.StringResources
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import ui.icons.ArrowBackIcon
import ui.text.StringResolver

// kind 0 builds the Koin definition; any other kind draws the back icon.
@Suppress("ClassName")
class SegmentPreferencesFactory(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as Scope
                SegmentPreferences(scope.androidContext())
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // The second argument is false only when changed and 3 equals 2, for example
                // changed = 6; changed = 7 makes it true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    z1_2.b(
                        ArrowBackIcon.imageVector(),
                        StringResolver.resolve(composer, StringResources.add_source_back),
                        null,
                        ThemePrimaryColors.primary(ColorsAccessor, composer),
                        composer,
                        0,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                // Yields Unit so that the composable branch fits the shared Any? result type.
                Unit
            }
        }
    }
}
