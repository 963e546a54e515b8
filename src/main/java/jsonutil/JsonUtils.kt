/*
 * Turns a nullable map into a JSONObject without throwing. A null map is replaced by an empty map
 * first, and any exception during conversion gives a new empty object instead.
 */
package jsonutil

import org.json.JSONObject

object JsonUtils {
    /** The map as a JSON object; an empty object when it cannot be converted. */
    fun safeInstance(map: Map<String, *>?): JSONObject {
        return try {
            JSONObject(map ?: emptyMap<String, Any>())
        } catch (e: Exception) {
            JSONObject()
        }
    }
}
