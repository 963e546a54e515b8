/*
 * Writes the label and value into a semantics content description as "label: value", so Speed and
 * 2x read Speed: 2x.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ContentDescriptionSetter(private val label: String, private val value: String) {
    operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "$label: $value"
    }
}
