/*
 * Labels the user-agreement button's row slot by passing the localized view-user-agreement string
 * to C5_2.b, with the remaining arguments zero or null; composer.x() runs instead when composer.D
 * declines.
 */
package app.ui.privacygate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import res.StringIds
import resources.StringResources

class UserAgreementButtonContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The mask 0x11 keeps bits 0 and 4, so changed = 16 is the only masked value that makes
        // the second argument false.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            C5_2.b(
                StringResources.stringResource(composer, StringIds.privacy_gate_view_user_agreement),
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
