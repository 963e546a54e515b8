/*
 * Wraps a view model so that code expecting a no-argument function can trigger its
 * membership-block dismissal.
 */
package com.garretec.mobile.ui.files

/**
 * 对 [MediaSourceAddViewModel.dismissMembershipBlock] 的函数引用。
 */
internal class DismissMembershipBlockRef(
    private val receiver: MediaSourceAddViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.dismissMembershipBlock()
    }
}
