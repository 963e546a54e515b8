/*
 * Wraps the view model's search-cleared handler as a no-argument callback.
 */
package com.garretec.mobile.ui.discover

fun searchClearedRef(viewModel: DiscoverViewModel): () -> Unit = viewModel::onSearchCleared
