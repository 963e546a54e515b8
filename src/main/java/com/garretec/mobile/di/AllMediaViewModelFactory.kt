/*
 * Builds the all-media screen's view model for Koin. Five services come from the scope by type,
 * and two caller-supplied strings are read by position from the parameters. A private
 * "all_media_sort" preferences file is opened from the Android context.
 */
package com.garretec.mobile.di

import android.content.Context
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.ui.allmedia.AllMediaViewModel
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.domain.usecase.MediaAggregator
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AllMediaViewModelFactory : Function2<Scope, ParametersHolder, AllMediaViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): AllMediaViewModel {
        // Parameters are read by index, so the caller's order decides which string becomes which
        // argument: index 0 feeds the sixth constructor argument and index 1 the seventh.
        val firstArgument = params.elementAt<String>(0, String::class)
        val secondArgument = params.elementAt<String>(1, String::class)
        return AllMediaViewModel(
            scope.get<MediaAggregator>(),
            scope.get<MediaSourceDao>(),
            scope.get<NetworkCredentialsRepository>(),
            scope.get<GetEmbyCategoriesUseCase>(),
            scope.get<GetEmbyCategoryItemsUseCase>(),
            firstArgument,
            secondArgument,
            scope.androidContext().getSharedPreferences("all_media_sort", Context.MODE_PRIVATE)
        )
    }
}
