/*
 * Holds a view model and one media entity, and forwards that entity to loadCastInfo when invoked.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.database.entity.MediaEntity

internal class LoadCastInfoTask(
    private val model: DetailViewModel,
    private val media: MediaEntity
) {
    suspend operator fun invoke() {
        model.loadCastInfo(media)
    }
}
