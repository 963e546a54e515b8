package com.garretec.mobile.ui.detail

import com.garretec.tv.data.database.entity.MediaEntity

/**
 * Updates basic info from [entity] when it belongs to the seed source (or no seed source is set),
 * then re-applies the selected version.
 */
internal class MediaSelectionApplier(
    private val model: DetailViewModel,
    private val entity: MediaEntity,
) {
    suspend operator fun invoke() {
        // Once a seed source is set, entities from other sources are ignored and basic info stays
        // single-source.
        if (model.seedSourceId != null && entity.sourceId != model.seedSourceId) return
        model.updateBasicInfo(entity)
        model.applySelectedVersion()
    }
}
