/*
 * Receives JSON calls from page script, maps each method name to a handler class and sends results
 * back through the activity's sendMessageToH5. jsbCall parses the message. dispatchCall then
 * builds a fresh handler by reflection and passes it the weakly held activity, the params and a
 * callback. The callback, or sendError, wraps every reply in an envelope whose response_id is the
 * caller's callback_id.
 */
package com.ss.android.melrevan.webview

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import app.webview.bridge.ActivityCommandHandler
import app.webview.bridge.CheckAvailabilityHandler
import app.webview.bridge.DisableNativeCloseHandler
import app.webview.bridge.FinishActivityHandler
import app.webview.bridge.GetSettingsHandler
import app.webview.bridge.NeedShowHandler
import app.webview.bridge.OpenAppMarketHandler
import app.webview.bridge.OpenAppSchemaHandler
import app.webview.bridge.SetSecureFlagHandler
import com.ss.android.melrevan.activity.MelreVanH5Activity
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class JsBridge(targetActivity: MelreVanH5Activity, val activity: MelreVanH5Activity) {
    /**
     * Held weakly so the bridge does not keep the target activity alive; handlers can receive null
     * once it is collected.
     */
    val activityRef = WeakReference<Activity>(targetActivity)

    /**
     * Each class needs a public no-argument constructor and must be a JsbMethod, since
     * dispatchCall creates it with newInstance and casts it.
     */
    val jsbMethods: Map<String, Class<*>> = mapOf(
        "closeCallback" to FinishActivityHandler::class.java,
        "continuePay" to CheckAvailabilityHandler::class.java,
        "downloadDouyin" to OpenAppMarketHandler::class.java,
        "openAppSchema" to OpenAppSchemaHandler::class.java,
        "setContainer" to DisableNativeCloseHandler::class.java,
        "setScreenShotEnable" to SetSecureFlagHandler::class.java,
        "setPageReady" to ActivityCommandHandler::class.java,
        "getSettings" to GetSettingsHandler::class.java,
        "showNav" to NeedShowHandler::class.java
    )

    @JavascriptInterface
    fun jsbCall(str: String) {
        // Any parse or dispatch failure, including invalid params JSON, goes to sendError with an
        // empty response id, as the callback_id may not have been read yet.
        try {
            val jsonObj = JSONObject(str)
            // optString gives "" for absent keys, so a missing method reaches the
            // unregistered-method error and a missing callback_id yields an empty response_id.
            val method = jsonObj.optString("method")
            val params = jsonObj.optString("params")
            val callbackId = jsonObj.optString("callback_id")

            dispatchCall(method, params, callbackId)
        } catch (th: Throwable) {
            sendError(Log.getStackTraceString(th), "", JSONObject())
        }
    }

    fun dispatchCall(method: String, params: String, callbackId: String) {
        val callback = object : JsbResponder.Callback() {
            override fun onSuccess(data: String) {
                // Success always replies with inner code 0 and an empty data object, with the
                // result string carried in msg.
                sendResponse(this@JsBridge, 0, data, JSONObject(), callbackId)
            }

            override fun onError(msg: String, code: Int, data: JSONObject?) {
                // 如果 data 为空，则传递一个空的 JSONObject，否则传递实际的 data
                // 使用提供的 code 参数作为响应码
                sendResponse(this@JsBridge, code, msg, data ?: JSONObject(), callbackId)
            }
        }

        // 确保 jsonParams 总是一个非空的 JSONObject 实例
        val jsonParams = if (params.isEmpty()) JSONObject() else JSONObject(params)
        val jsbMethod = jsbMethods[method]?.let { it.newInstance() as JsbMethod }

        // Unknown method names leave jsbMethod null and fall through to the error branch.
        jsbMethod?.let { jsb ->
            val weakReference = activityRef
            val activity = weakReference.get()
            jsb.execute(activity, jsonParams, callback)
        } ?: run {
            // 如果找不到对应的 JsbMethod 实例，则发送错误
            sendError("jsb方法未注册", callbackId, JSONObject())
        }
    }


    fun sendError(msg: String, callbackId: String, jSONObject: JSONObject) {
        val jSONObject2 = JSONObject()
        try {
            // Errors use outer code 0, while sendResponse always uses outer code 1 and puts the
            // handler's own code inside params.
            jSONObject2.put("code", 0)
            jSONObject2.put("msg", msg)
            jSONObject2.put("timestamp", System.currentTimeMillis())
            jSONObject2.put("response_id", callbackId)
            jSONObject2.put("params", jSONObject)
        } catch (e: JSONException) {
        }
        activity.sendMessageToH5(jSONObject2.toString())
    }

    companion object {
        /**
         * Builds the inner {code, msg, data} object and nests it under params of an envelope with
         * code 1, msg "success", a timestamp and response_id; e.g. an onError with code 3 sends
         * outer code 1 and params.code 3.
         */
        fun sendResponse(jsBridge: JsBridge, code: Int, msg: String, data: JSONObject, callbackId: String) {
            val jSONObject = JSONObject()
            try {
                jSONObject.put("code", code)
            } catch (th: Exception) {
            }
            try {
                jSONObject.put("msg", msg)
            } catch (th: Exception) {
            }
            try {
                jSONObject.put("data", data)
            } catch (th: Exception) {
            }
            val jSONObject2 = JSONObject()
            try {
                jSONObject2.put("code", 1)
                jSONObject2.put("msg", "success")
                jSONObject2.put("timestamp", System.currentTimeMillis())
                jSONObject2.put("response_id", callbackId)
                jSONObject2.put("params", jSONObject)
            } catch (e: JSONException) {
            }
            jsBridge.activity.sendMessageToH5(jSONObject2.toString())
        }
    }
}
