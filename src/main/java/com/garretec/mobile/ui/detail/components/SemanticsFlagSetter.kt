package com.garretec.mobile.ui.detail.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that sets a boolean semantics property to the captured value.
 */
internal class SemanticsFlagSetter(private val enabled: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Writes the captured value each time the semantics block runs.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver): Unit {
        receiver[U0.A_2.I] = enabled
    }
}
