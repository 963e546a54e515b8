/*
 * Each subclass answers through the given callback. The activity may be null, and params holds the
 * page's JSON arguments.
 */
package com.ss.android.melrevan.webview

import android.app.Activity
import org.json.JSONObject

/** One method the H5 cashier calls through MelreVanJsBridge.jsbCall; JsBridge creates it by reflection. */
abstract class JsbMethod {
    abstract fun execute(activity: Activity?, params: JSONObject, callback: JsbResponder.Callback)
}
