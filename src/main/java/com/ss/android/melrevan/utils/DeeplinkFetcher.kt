/*
 * Requests a deep link from a remote endpoint, but only on devices where a particular build class
 * loads. It stores the link in marketDyScheme and opens it right away on prefetch calls.
 * fetchDeeplink runs the ROM probe once and caches it in Poly1305Utils flags, builds a JSON body,
 * and posts it on a new thread. The StatusCallback clears fetching and sends an analytics report.
 */
package com.ss.android.melrevan.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garretec.mobile.R
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.base.i.StatusCallback
import network.PostTask
import report.EventReporter
import org.json.JSONObject

object DeeplinkFetcher {
    // 小米设备上获取抖音DyScheme
    var fetching = false
    /**
     * Volatile so that the value written by the callback is visible to readers on other threads.
     */
    @Volatile
    @JvmField
    var marketDyScheme = ""
    @JvmStatic
    fun fetchDeeplink(activity: Activity, isPrefetch: Boolean) {
        // The class probe runs only on the first call, and any lookup exception leaves isMiui
        // false.
        if (!Poly1305Utils.miuiChecked) {
            try {
                Poly1305Utils.isMiui = Class.forName("miui.os.Build").name.isNotEmpty()
            } catch (e: Exception) {
            }
            Poly1305Utils.miuiChecked = true
        }
        val isMiuiRom = Poly1305Utils.isMiui
        if (!isMiuiRom || fetching) {
            return
        }
        // Only prefetch calls set the guard, so non-prefetch calls can overlap one another.
        fetching = isPrefetch
        val body = JSONObject()
        //appID
        body.put("app_id", "cj")
        //调用来源名称
        body.put("source", "caijing")
        //调用来源包名
        body.put("package_name", "com.ss.android.ugc.aweme")
        //调用来源token
        val token = "<TOKEN_PART_1>".toByteArray(Charsets.UTF_8) + "<TOKEN_PART_2>".toByteArray(Charsets.UTF_8) +
                "<TOKEN_PART_3>".toByteArray(Charsets.UTF_8) + "<TOKEN_PART_4>".toByteArray(Charsets.UTF_8)
        // The token is built by joining four byte arrays and decoding the result back into one
        // UTF-8 string.
        body.put("token", String(token, Charsets.UTF_8))
        //当前应用包名
        body.put("source_package_name", activity.packageName)
        val closed = object : StatusCallback {
            override fun onCompleted() {
                fetching = false
                val result = "0"
                // In both reports, is_prefetch is "0" for prefetch calls and "1" otherwise.
                EventReporter.report(PayParams.current, "out_wallet_cashier_fetch_deeplink_result",
                                    JSONObject()
                                        .put("result", result)
                                        .put("is_prefetch", if (isPrefetch) "0" else "1")
                )
            }

            override fun onMessage(response: String) {
                fetching = false
                try {
                    val responseJson = JSONObject(response)
                    // optInt returns 0 when code is absent or not numeric, so such responses also
                    // take this branch.
                    if (0 == responseJson.optInt("code")) {
                        val dataObject = responseJson.optJSONObject("data")
                        val deepLink = dataObject?.optString("deep_link")
                        // An empty or missing deep_link keeps the previous marketDyScheme instead
                        // of clearing it.
                        deepLink?.let { if (it.isNotEmpty()) it else null }?.let {
                            marketDyScheme = it
                        }

                        // Because this reads the cached field, a link from an earlier response can
                        // still be opened when this response has none.
                        if (isPrefetch && marketDyScheme.isNotEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(marketDyScheme)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // If no app handles the link, a download page is offered through a
                            // chooser, and only when some app can open that page.
                            if(intent.resolveActivity(activity.packageManager)!=null){
                                activity.startActivity(intent)
                            } else {
                                Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://download.example/cashdesk/download")).apply {
                                    if (resolveActivity(activity.packageManager) != null) {
                                        activity.startActivity(Intent.createChooser(this, activity.getString(R.string.melrevan_download_with_browser)))
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // The empty catch means this report is still sent after a parse or launch
                // exception.
                val result = "1"
                EventReporter.report(PayParams.current, "out_wallet_cashier_fetch_deeplink_result",
                                    JSONObject()
                                        .put("result", result)
                                        .put("is_prefetch", if (isPrefetch) "0" else "1")
                                        .put("market_dy_scheme", marketDyScheme)
                )
            }
        }
        val interfaceUrl = "https://api.example/zebra/praise/url"
        val interfaceBody = body.toString()
        // The post runs on its own thread, so fetchDeeplink does not wait for the response.
        Thread(PostTask(interfaceUrl, interfaceBody, closed)).start()
    }
}
