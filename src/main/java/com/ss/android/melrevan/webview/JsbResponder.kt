/*
 * JsbResponder only nests Callback. The one-argument onError passes code 0 and no data, and
 * onResult forwards to the three-argument onError.
 */
package com.ss.android.melrevan.webview

import org.json.JSONObject

class JsbResponder {
    /** How a jsb method answers the page: JsBridge sends each answer back with sendMessageToH5. */
    abstract class Callback {
        abstract fun onSuccess(data: String)

        abstract fun onError(msg: String, code: Int, data: JSONObject?)

        fun onError(msg: String) = onError(msg, 0, null)

        fun onResult(msg: String, code: Int, data: JSONObject?) = onError(msg, code, data)
    }
}
