/*
 * Acts as either a Koin definition or a Compose content lambda, depending on the kind chosen at
 * construction. With kind 0, invoke takes a Scope and builds a CheckFeatureAccessUseCase around
 * the membership repository it resolves. With any other kind, it takes a Composer and a
 * changed-flags Int and emits an arrow-back icon labelled with the back string and tinted with the
 * theme's primary color. Both arguments are cast unchecked, so callers must pass argument types
 * that match the kind.
 */
package com.garretec.mobile.di

import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import app.resources.StringResources
import com.garretec.mobile.domain.membership.CheckFeatureAccessUseCase
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.core.scope.Scope
import ui.icons.ArrowBackIcon
import ui.text.StringResolver

// kind 0 builds the Koin definition; any other kind draws the back icon.
@Suppress("ClassName")
class CheckFeatureAccessUseCaseFactory(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                // Throws ClassCastException if a kind-0 instance is invoked with anything other
                // than a Scope.
                val scope = first as Scope
                CheckFeatureAccessUseCase(membershipRepository = scope.get())
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // The second argument is true unless the low two bits of changed equal 2: changed
                // = 2 gives false, while changed = 3 gives true.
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
                    // Uses the standard Compose skip for the else branch, leaving the previously
                    // emitted icon in place.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
