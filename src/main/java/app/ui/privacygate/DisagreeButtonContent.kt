/*
 * Fills the disagree button's row slot by passing the localized disagree label to C5_2.b, with
 * zeros and nulls for the other arguments; when composer.D declines, composer.x() runs instead.
 */
package app.ui.privacygate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import res.StringIds
import resources.StringResources

class DisagreeButtonContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Only bits 0 and 4 of changed matter here: bit 4 set alone makes the second argument
        // false, and any other combination of those bits makes it true.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            C5_2.b(
                StringResources.stringResource(composer, StringIds.privacy_gate_disagree),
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
