/*
 * Wraps the view model's local log export as a plain callback.
 */
package com.garretec.mobile.ui.settings

class ExportLogFunction(
    private val viewModel: DiagnosticLogViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.exportToLocal()
    }
}
