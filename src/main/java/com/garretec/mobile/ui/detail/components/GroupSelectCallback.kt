/*
 * Binds one EpisodeGroup to onGroupSelected, so calling it with no arguments reports that group.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.EpisodeGroup

class GroupSelectCallback(
    private val onGroupSelected: (EpisodeGroup) -> Unit,
    private val group: EpisodeGroup
) : Function0<Unit> {

    override fun invoke() {
        onGroupSelected(group)
    }
}
