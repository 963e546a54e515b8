/*
 * Wraps the view model's search-focused handler as a no-argument callback.
 */
package com.garretec.mobile.ui.discover

fun searchFocusedRef(viewModel: DiscoverViewModel): () -> Unit = viewModel::onSearchFocused
