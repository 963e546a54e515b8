/*
 * Callback object that closes the view model's version sheet when invoked.
 */
package com.garretec.mobile.ui.detail

class CloseVersionSheetRef(
    private val viewModel: DetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeVersionSheet()
    }
}
