/*
 * A zero-argument callback that only forwards to the view model's dismissMembershipBlock.
 */
package com.garretec.mobile.ui.files

class MembershipBlockDismisser(private val viewModel: PlexSourceViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissMembershipBlock()
}
