/*
 * Koin definition object that builds a MediaAggregator around the LocalMediaRepository resolved by
 * type. The two nulls passed to get mean no qualifier and no lookup parameters.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.domain.usecase.MediaAggregator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MediaAggregatorFactory : Function2<Scope, ParametersHolder, MediaAggregator> {
	override fun invoke(
		s: Scope,
		p: ParametersHolder
	): MediaAggregator {
		// Parameters in p are ignored; only LocalMediaRepository comes from the scope.
		return MediaAggregator(localMediaRepository = s.get(LocalMediaRepository::class, null, null))
	}
}
