/*
 * Returns a callback bound to this view model that forwards each query string.
 */
package com.garretec.mobile.ui.discover

fun searchQueryChangedRef(viewModel: DiscoverViewModel): (String) -> Unit = viewModel::onSearchQueryChanged
