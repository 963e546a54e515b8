/*
 * Returns a callback bound to this view model that forwards the tab index.
 */
package com.garretec.mobile.ui.discover

fun sourceTabSelectedRef(viewModel: DiscoverViewModel): (Int) -> Unit = viewModel::onSourceTabSelected
