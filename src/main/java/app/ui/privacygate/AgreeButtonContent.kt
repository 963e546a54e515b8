/*
 * Fills the agree button's row slot by passing the localized agree label to C5_2.b, with zeros and
 * nulls for the remaining arguments and mask 131070; when composer.D declines, composer.x() is
 * called instead.
 */
package app.ui.privacygate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import res.StringIds
import resources.StringResources

class AgreeButtonContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // changed and 0x11 keeps bits 0 and 4: changed = 16 yields 16 and a false second argument,
        // while changed = 17 yields 17 and true.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            C5_2.b(
                StringResources.stringResource(composer, StringIds.privacy_gate_agree),
                null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer,
                0,
                0,
                131070,
            )
        } else {
            composer.x()
        }
    }
}
