/*
 * Two callbacks share this class, chosen by kind. Kind 0 takes a Koin Scope and builds
 * HomeViewModel from sixteen scope lookups. Any other kind takes a Composer and an Int of change
 * flags and draws a back-arrow icon labelled with the btn_back string and tinted from the current
 * palette.
 */
package com.garretec.mobile.di

import android.content.Context
import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.domain.emby.GetEmbyHeroCandidatesUseCase
import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.GetContinueWatchingUseCase
import com.garretec.mobile.domain.plex.GetPlexItemsUseCase
import com.garretec.mobile.domain.plex.GetPlexLibrariesUseCase
import com.garretec.mobile.domain.recommendation.GetRecommendationUseCase
import com.garretec.mobile.ui.home.HomeViewModel
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.domain.usecase.GetHeroMediaUseCase
import com.garretec.tv.domain.usecase.MediaAggregator
import ui.icons.ArrowBackIcon
import org.koin.core.scope.Scope
import res.StringIds
import resources.StringResources

class HomeViewModelLambda(val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Only kind 0 is a DI factory; every other value, not just 1, falls into the composable branch
     * and casts p1 to Composer.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as Scope
            // Unlike the other factories in this package, the Context comes from
            // scope.get<Context>() rather than androidContext(). The sixteen arguments are
            // positional, and the two Emby category use cases are also passed to
            // AllMediaViewModel.
            HomeViewModel(
                scope.get<Context>(),
                scope.get<GetHeroMediaUseCase>(),
                scope.get<MediaAggregator>(),
                scope.get<MediaDao>(),
                scope.get<MediaSourceDao>(),
                scope.get<GetEmbyCategoriesUseCase>(),
                scope.get<GetEmbyCategoryItemsUseCase>(),
                scope.get<GetPlexLibrariesUseCase>(),
                scope.get<GetPlexItemsUseCase>(),
                scope.get<GetContinueWatchingUseCase>(),
                scope.get<GetEmbyHeroCandidatesUseCase>(),
                scope.get<OmdbRatingsRepository>(),
                scope.get<TraktRepository>(),
                scope.get<GetRecommendationUseCase>(),
                scope.get<SyncEmbyResumeUseCase>(),
                scope.get<ContinueWatchingActionsUseCase>()
            )
        }
        else -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // Bit 0 and the low-two-bits-not-equal-2 test go to composer.D; for changed = 3 that
            // is 1 and true, so the icon is drawn.
            if (composer.D(changed and 1, (changed and 3) != 2)) {
                val icon = ArrowBackIcon.get()
                val description = StringResources.getString(composer, StringIds.btn_back)
                // The third argument is left null, and the tint is read from the current palette
                // each time this branch runs.
                z1_2.b(icon, description, null, ColorsAccessor.currentPalette(composer).iconTint(), composer, 0, 4)
            } else {
                composer.x()
            }
            Unit
        }
    }
}
