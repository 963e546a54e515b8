/*
 * Reads through PrivacyPolicyHelper: consent from its check, and the locale from its preferences
 * file, null when no accepted locale was stored.
 */
package consent

import android.content.Context
import privacy.PrivacyPolicyHelper

/** The privacy consent cached on disk, as the application reads it at launch. */
object ConsentStore {
    fun hasCachedConsent(context: Context): Boolean = PrivacyPolicyHelper.hasInitialConsent(context)

    fun cachedLocale(context: Context): String? =
        context.getSharedPreferences(PrivacyPolicyHelper.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(PrivacyPolicyHelper.KEY_ACCEPTED_LOCALE, null)
}
