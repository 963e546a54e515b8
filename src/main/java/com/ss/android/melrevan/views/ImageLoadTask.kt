/*
 * Posts a download of the url to the shared handler, with a callback that sets the logo bitmap; a
 * null or empty url does nothing, and a failure while posting reports null.
 */
package com.ss.android.melrevan.views

import imageloader.DyPayGlobals
import imageloader.ImageDownloadTask

class ImageLoadTask(val loader: LoadingHelper, val url: String?) : () -> Unit {
    override fun invoke() {
        val listenerHolder = DyPayGlobals.listenerHolder
        val callback = BitmapLoadCallback(this)
        if (url.isNullOrEmpty()) return
        try {
            val handler = DyPayGlobals.handler
            handler.post(ImageDownloadTask(url, callback))
        } catch (th: Throwable) {
            callback(null)
        }
    }
}
