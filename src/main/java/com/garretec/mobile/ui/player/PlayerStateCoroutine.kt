/*
 * Suspends while the view model's data source loads, returning whatever load() produces.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.PlayerViewModel

suspend fun PlayerStateCoroutine(viewModel:PlayerViewModel) =

    viewModel.dataSource.load()
