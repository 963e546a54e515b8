/*
 * A WebView that returns false from onTouchEvent, so it never consumes touches.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView

internal class NonTouchWebView(context: Context) : WebView(context) {
    @Suppress("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = false
}
