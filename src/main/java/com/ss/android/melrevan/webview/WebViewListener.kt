/*
 * Four calls on the cashier screen: back key, messages to the page, title bar and page readiness.
 */
package com.ss.android.melrevan.webview

/** What the jsb methods may do to the H5 cashier activity. */
interface WebViewListener {
    fun setBackDisabled(disable: Boolean)

    fun sendMessageToH5(msg: String?)

    fun setTitleBarVisible(isVisible: Boolean)

    fun onPageReady()
}
