/*
 * Acts as either a Koin definition or a Compose content lambda, chosen by kind. Kind 0 expects a
 * Scope and builds a DanmakuPreferencesRepository from the Koin Android context. Any other kind
 * expects a Composer and a changed-flags Int and emits a fixed text with default styling.
 * Arguments are cast unchecked, so their types must match the kind.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.data.repository.DanmakuPreferencesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

// kind 0 builds the Koin definition; any other kind draws the rescan title text.
@Suppress("ClassName")
class DanmakuPreferencesFactory(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as Scope
                DanmakuPreferencesRepository(scope.androidContext())
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // changed = 2 passes false as the second argument, and changed = 0, 1 or 3 passes
                // true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    C5_2.b(
                        "\u6062\u590d\u5168\u5e93\u626b\u63cf\uff1f", null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 6, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                // Yields Unit so that both branches fit the shared Any? result type.
                Unit
            }
        }
    }
}
