package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.data.plex.PlexStrings
import com.garretec.mobile.ui.detail.DetailScreen
import com.garretec.mobile.ui.detail.components.DetailActionLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

class TmdbDetailComposable(
    val viewModel: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(tmdbDetailEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, i: Int) {
        // A null arguments bundle composes nothing.
        val arguments = backStackEntry.arguments ?: return
        // A missing "tmdbId" reads as 0, because Bundle.getInt defaults to 0.
        val tmdbId: Int = arguments.getInt("tmdbId")
        // When no media type is given, it is treated as "movie".
        val mediaType: String = backStackEntry.arguments?.getString("mediaType") ?: "movie"
        val itemId = PlexStrings.join(tmdbId, "tmdb://", mediaType, "/")
        // Only "tv" passes a mediaId, equal to itemId. Every other media type passes null.
        val mediaId = if (mediaType == "tv") itemId else null

        // The remember calls keep a fixed order. Every callback except onBack is rebuilt when the
        // controller instance changes.
        val changed = composer.changedInstance(viewModel)
        var rememberedValue = composer.rememberedValue()
        if (changed || rememberedValue === Composer.Empty) {
            rememberedValue = androidx.room.k_2(1, viewModel)
            composer.updateRememberedValue(rememberedValue)
        }
        val onNavigateToUserAgreement = rememberedValue as Function0<Unit>

        // No key is given, so this slot is filled once and kept for the life of the composition.
        var rememberedValue2 = composer.rememberedValue()
        if (rememberedValue2 === Composer.Empty) {
            rememberedValue2 = J8.L_2(2)
            composer.updateRememberedValue(rememberedValue2)
        }
        val onBack = rememberedValue2 as Function1<*, *>

        val changed2 = composer.changedInstance(viewModel)
        var rememberedValue3 = composer.rememberedValue()
        if (changed2 || rememberedValue3 === Composer.Empty) {
            rememberedValue3 = B.u0_2(viewModel)
            composer.updateRememberedValue(rememberedValue3)
        }

        val changed3 = composer.changedInstance(viewModel)
        var rememberedValue4 = composer.rememberedValue()
        if (changed3 || rememberedValue4 === Composer.Empty) {
            rememberedValue4 = DetailActionLambda(1, viewModel)
            composer.updateRememberedValue(rememberedValue4)
        }

        val changed4 = composer.changedInstance(viewModel)
        var rememberedValue5 = composer.rememberedValue()
        if (changed4 || rememberedValue5 === Composer.Empty) {
            rememberedValue5 = GalleryBackdropsNavigator(viewModel)
            composer.updateRememberedValue(rememberedValue5)
        }

        val changed5 = composer.changedInstance(viewModel)
        var rememberedValue6 = composer.rememberedValue()
        if (changed5 || rememberedValue6 === Composer.Empty) {
            rememberedValue6 = TmdbDetailNavigator(viewModel)
            composer.updateRememberedValue(rememberedValue6)
        }

        // A TMDB entry never carries an Emby source and is never a source entry.
        DetailScreen(
            itemId = itemId,
            mediaId = mediaId,
            embySourceId = null,
            isSourceEntry = false,
            onNavigateToUserAgreement = onNavigateToUserAgreement,
            onBack = onBack,
            onNavigateToPlayer = rememberedValue3 as Function2<*, *, *>,
            onNavigateToPersonDetail = rememberedValue4 as Function2<*, *, *>,
            onNavigateToGallery = rememberedValue5 as Function1<*, *>,
            onNavigateToTmdbDetail = rememberedValue6 as Function2<*, *, *>,
            topBar = null,
            composer = composer,
            i = 196992,
            i2 = 1032
        )
    }
}
