package com.garretec.mobile.ui.discover

/**
 * Passes the selected ids to [com.garretec.mobile.ui.discover.DiscoverViewModel.loadMdbListPosters].
 */
class SelectedIdsConsumer(
    private val viewModel: DiscoverViewModel,
) {
    operator fun invoke(ids: Set<Any?>) {
        // The set is forwarded unchanged, so null elements reach the view model.
        viewModel.loadMdbListPosters(ids)
    }
}
