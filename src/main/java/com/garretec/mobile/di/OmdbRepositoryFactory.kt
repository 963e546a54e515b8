/*
 * Builds the OMDb ratings repository from the scope's OmdbService and MediaDao plus a new
 * SelectorSupplier constructed with 1. The OmdbService must already be defined in the scope.
 */
package com.garretec.mobile.di

import suppliers.SelectorSupplier
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.repository.OmdbRatingsRepository
import org.koin.core.scope.Scope

fun Scope.provideOmdbRepository(): OmdbRatingsRepository {
	return OmdbRatingsRepository(get(OmdbService::class, null), SelectorSupplier(1), get(MediaDao::class, null))
}
