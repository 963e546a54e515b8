/*
 * Wraps a cast member as a no-argument callback that passes its id and name to onSelect.
 */
package com.garretec.mobile.ui.detail.components

import app.media.CastMember

class MemberClickAction(
    private val onSelect: (Int, String) -> Unit,
    private val member: CastMember
) : () -> Unit {
    override fun invoke() {
        onSelect(member.id, member.name)
    }
}
