/*
 * Reads the consent state and the device locale without writing anything. Consent counts only when
 * the stored accepted_policy_version equals POLICY_VERSION exactly. A missing value reads as 0 and
 * fails the check.
 */
package privacy

import android.content.Context
import java.util.Locale

/** Reads the privacy consent that the startup activity stores in the prefs "garretec_privacy_consent". */
object PrivacyPolicyHelper {
    const val PREFS_NAME = "garretec_privacy_consent"
    const val KEY_ACCEPTED_POLICY_VERSION = "accepted_policy_version"
    const val KEY_ACCEPTED_LOCALE = "accepted_locale"
    /**
     * Compared by equality, not by order, so any other stored value, higher or lower, counts as no
     * consent.
     */
    const val POLICY_VERSION = 2026110902

    /** True when the stored consent is for the current policy version. */
    fun hasInitialConsent(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getInt(KEY_ACCEPTED_POLICY_VERSION, 0) == POLICY_VERSION

    fun currentLocale(context: Context): String {
        val locales = context.resources.configuration.locales
        // The first configured locale wins, and an empty list falls back to the JVM default;
        // toLanguageTag gives a tag such as "en-US".
        return (if (locales.isEmpty) Locale.getDefault() else locales[0]).toLanguageTag()
    }
}
