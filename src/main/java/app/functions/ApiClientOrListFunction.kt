/*
 * Arity 0 calls o on an ApiClient, arity 1 rebuilds a LocaleList from a saved list, and other
 * arities pass ReaderOptions to PgyerUpdateChecker.configureJson. Each saved element is restored
 * through i_2.A, and the input order is kept.
 */
package app.functions

import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.i_2
import app.locale.LocaleHolder
import app.locale.LocaleList
import com.garretec.tv.update.PgyerUpdateChecker
import app.json.model.ReaderOptions
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.o

class ApiClientOrListFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).o()
        1 -> {
            val list = p1 as List<Any>
            // Presized to the input size because exactly one locale is added per element.
            val locales = ArrayList<LocaleHolder>(list.size)
            for (i in 0 until list.size) {
                val item: Any? = list[i]
                val saver = i_2.A
                var locale: LocaleHolder? = null
                // An element that is null, or false while the saver is not a
                // NonNullValueClassSaver, stays unrestored and makes the !! below throw, so one
                // bad element fails the whole list.
                if ((item != false || (saver as Any) is NonNullValueClassSaver<*, *>) && item != null) {
                    locale = saver.restore.invoke(item) as LocaleHolder
                }
                locales.add(locale!!)
            }
            LocaleList(locales)
        }
        else -> PgyerUpdateChecker.configureJson(p1 as ReaderOptions)
    }
}
