/*
 * Sets a downloaded bitmap on the loading helper's logo view, ignoring null results.
 */
package com.ss.android.melrevan.views

import android.graphics.Bitmap

class BitmapLoadCallback(val loader: ImageLoadTask) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            loader.loader.logoView?.setImageBitmap(bitmap)
        }
    }
}
