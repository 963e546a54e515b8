/*
 * Exposes the view model's reset as a no-argument function value.
 */
package com.garretec.mobile.ui.settings

class DiagnosticLogResetRef(private val viewModel: DiagnosticLogViewModel) : () -> Unit {
    override fun invoke() = viewModel.reset()
}
