/*
 * Builds the TraktRepository from the scope's TraktService and MediaDao plus a new
 * SimilarMoviesApiKeySupplier constructed with 1. Both resolved types must be defined in the
 * scope.
 */
package com.garretec.mobile.di

import app.suppliers.SimilarMoviesApiKeySupplier
import com.garretec.tv.data.api.TraktService
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.repository.TraktRepository
import org.koin.core.scope.Scope

fun Scope.provideTraktRepository(): TraktRepository {
	return TraktRepository(get(TraktService::class, null), SimilarMoviesApiKeySupplier(1), get(MediaDao::class, null))
}
