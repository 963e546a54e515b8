/*
 * Arity 0 calls N on an ApiClient. Otherwise, a name=value string whose name is token, key or
 * password, ignoring case, gets its value replaced by a placeholder, and any other string is
 * returned unchanged.
 */
package app.functions

import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.N

class ApiClientOrTokenMaskFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).N()
        else -> {
            // limit = 2 keeps any further '=' inside the value, so "token=a=b" becomes
            // "token=***TOKEN***".
            val entry = (p1 as String).split("=", limit = 2)
            val key = entry[0]
            // Fails when the parameter has no '=' separator.
            entry[1]
            when {
                key.equals("token", ignoreCase = true) -> "$key=***TOKEN***"
                key.equals("key", ignoreCase = true) -> "$key=***KEY***"
                key.equals("password", ignoreCase = true) -> "$key=***PASSWORD***"
                else -> p1
            }
        }
    }
}
