package com.garretec.mobile.ui.discover

/**
 * Returns a callback bound to this view model that forwards each chosen category.
 */
fun searchCategoryChangedRef(viewModel: DiscoverViewModel): (DiscoverCategory) -> Unit = viewModel::onSearchCategoryChanged
