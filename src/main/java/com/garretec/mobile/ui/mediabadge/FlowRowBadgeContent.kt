/*
 * Adapts a composable badge lambda to the FlowRow content signature, so it can be used as FlowRow
 * content.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer

class FlowRowBadgeContent(val content: i0.h_2) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        // The wrapped content is called with argument 6 only when composer.D returns true for
        // these changed-flag tests. Otherwise composer.x is called.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            content.invoke(composer, 6)
        } else {
            composer.x()
        }
    }
}
