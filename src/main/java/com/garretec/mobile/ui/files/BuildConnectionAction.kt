/*
 * Builds a PlexLoginForm from the dialog's field states when invoked, then raises submittingState.
 * Every field is read at call time, so the latest typed text is used.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

private class BuildConnectionAction(
    private val sourceId: String,
    private val schemeState: MutableState<String>,
    private val hostState: MutableState<String>,
    private val portState: MutableState<String>,
    private val userState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val pathState: MutableState<String>,
    private val connectionState: MutableState<PlexLoginForm?>,
    private val submittingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val url = "${schemeState.value.lowercase()}://${hostState.value}:${portState.value}"
        connectionState.value = PlexLoginForm(
            id = sourceId,
            url = url,
            user = userState.value,
            password = passwordState.value,
            path = pathState.value,
        )
        // This is set last, so the form is already stored by the time submitting turns true.
        submittingState.value = true
    }
}
