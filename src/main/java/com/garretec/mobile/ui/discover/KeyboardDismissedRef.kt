/*
 * Wraps the view model's keyboard-dismissed handler as a no-argument callback.
 */
package com.garretec.mobile.ui.discover

fun keyboardDismissedRef(viewModel: DiscoverViewModel): () -> Unit = viewModel::onKeyboardDismissed
