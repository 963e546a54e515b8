/*
 * Returns the categories use case result for the source's id.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.MediaSourceEntity

private suspend fun HomeViewModel.FetchCategoriesSuspend(
    source: MediaSourceEntity,
) = embyCategoriesUseCase(source.id)
