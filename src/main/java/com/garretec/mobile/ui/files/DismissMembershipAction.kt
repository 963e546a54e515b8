/*
 * Wraps controller.dismissMembershipBlock in a lambda so it can be passed directly as an event
 * handler.
 */
package com.garretec.mobile.ui.files

fun dismissMembershipAction(controller: MembershipController): () -> Unit = {
    controller.dismissMembershipBlock()
}
