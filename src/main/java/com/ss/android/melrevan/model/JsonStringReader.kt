/*
 * Wraps a JSONObject as a key-to-string reader; missing keys read as empty strings.
 */
package com.ss.android.melrevan.model

import org.json.JSONObject

class JsonStringReader(val payInfo: JSONObject) : (String) -> String {
    override fun invoke(key: String) = payInfo.optString(key)
}
