/*
 * Turns one input by a fixed kind code. Kind 0 takes an ApiClient, and any other kind rebuilds a
 * PlatformStyle from a saved list with the enabled flag at index 0 and the match mode at index 1.
 */
package app.functions

import androidx.compose.ui.text.NonNullValueClassSaver
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.J
import texts.MatchMode
import texts.PlatformSavers
import texts.PlatformStyle

/** Shared Function1 implementation; [kind] 1 restores a [PlatformStyle] from its saved list form. */
class FontFamilyPairMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).J()
            else -> (value as List<*>).let {
                val enabled = (it[0] as Boolean?)!!
                // The match mode is restored only when slot 1 is non-null, and is either not false
                // or handled by a NonNullValueClassSaver; otherwise `!!` throws.
                val matchMode = (
                    if ((it[1] != false || (PlatformSavers.matchModeSaver as Any) is NonNullValueClassSaver<*, *>)
                        && it[1] != null
                    ) PlatformSavers.matchModeSaver.restore.invoke(it[1]) as MatchMode
                    else null
                )!!
                // The restored mode's value goes first and the flag second.
                PlatformStyle(matchMode.value, enabled)
            }
        }
    }
}
