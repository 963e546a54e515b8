/*
 * Shows an EpisodeSkeleton for every call, ignoring both scope and index. When composer.D returns
 * false for the changed flags, it calls composer.x instead.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class ItemPlaceholderContent : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        if (composer.D(changed and 1, (changed and 0x81) != 128)) {
            EpisodeSkeleton(null, composer, 0)
        } else {
            composer.x()
        }
    }
}
