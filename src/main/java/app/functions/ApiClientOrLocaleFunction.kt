/*
 * Arity 0 calls O on an ApiClient, arity 1 turns a BCP 47 language tag into a LocaleHolder, and
 * other arities pass ReaderOptions to GarretecUpdateChecker.configureJson.
 */
package app.functions

import android.util.Log
import app.locale.LocaleHolder
import app.json.model.ReaderOptions
import com.garretec.tv.update.GarretecUpdateChecker
import java.util.Locale
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.O

class ApiClientOrLocaleFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).O()
        1 -> {
            val languageTag = p1 as String
            val locale = Locale.forLanguageTag(languageTag)
            // forLanguageTag does not reject malformed input but falls back to the undetermined
            // locale, whose tag is "und"; that case is only logged, and the undetermined locale is
            // still wrapped and returned.
            if (locale.toLanguageTag() == "und") {
                Log.e(
                    "Locale",
                    "The language tag " + languageTag +
                        " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
                )
            }
            LocaleHolder(locale)
        }
        else -> GarretecUpdateChecker.configureJson(p1 as ReaderOptions)
    }
}
