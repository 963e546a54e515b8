/*
 * Wraps a view model as a no-argument function that dismisses its membership block.
 */
package com.garretec.mobile.ui.files

class DismissMembershipBlockFunction(val viewModel: SourceManagerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissMembershipBlock()
    }
}
