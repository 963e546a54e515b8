/*
 * Applies fixed text and link colors and a spanned text to a TextView, for use as an AndroidView
 * update callback.
 */
package com.garretec.mobile.ui.settings

import android.text.Spanned
import android.widget.TextView

class SpannedTextViewUpdater(
    private val textColor: Int,
    private val linkTextColor: Int,
    private val text: Spanned
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.setTextColor(textColor)
        textView.setLinkTextColor(linkTextColor)
        textView.setText(text)
    }
}
