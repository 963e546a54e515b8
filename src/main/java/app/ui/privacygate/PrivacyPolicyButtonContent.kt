/*
 * Labels the privacy-policy button's row slot by passing the localized view-privacy-policy string
 * to C5_2.b, with zeros and nulls elsewhere and mask 131070; composer.x() is called when
 * composer.D declines.
 */
package app.ui.privacygate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import res.StringIds
import resources.StringResources

class PrivacyPolicyButtonContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The scope argument is unused, and only the changed bits and the composer decide the
        // branch: changed = 0 gives 0 after masking, and therefore true.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            C5_2.b(
                StringResources.stringResource(composer, StringIds.privacy_gate_view_privacy_policy),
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
