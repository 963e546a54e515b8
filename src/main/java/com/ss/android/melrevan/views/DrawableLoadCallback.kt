/*
 * Shows an animated drawable on the logo view and starts it; any other result, including null,
 * falls back to running the given image load task.
 */
package com.ss.android.melrevan.views

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable

class DrawableLoadCallback(val loader: LoadingHelper, val onFailure: ImageLoadTask) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        if (drawable == null || drawable !is AnimatedImageDrawable) {
            onFailure()
            return
        }
        loader.logoView?.setImageDrawable(drawable)
        drawable.start()
    }
}
