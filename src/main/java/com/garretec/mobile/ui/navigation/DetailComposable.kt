package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.DetailScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

class DetailComposable(val viewModel: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override operator fun invoke(animatedContent: AnimatedContentScope, navBackStackEntry: NavBackStackEntry, composer: Composer, i: Int) {
        // itemId is required. Without it nothing is composed.
        val itemId = navBackStackEntry.arguments?.getString("itemId") ?: return
        val embySourceId = navBackStackEntry.arguments?.getString("embySourceId")
        // Treated as false when the arguments or the key are missing.
        val sourceEntry = navBackStackEntry.arguments?.getBoolean("sourceEntry") == true

        // The remember calls run in the same order on every pass. Making one conditional would
        // shift every slot after it. Each callback is keyed on the controller instance.
        val changed = composer.changedInstance(viewModel)
        var onNavigateToUserAgreement = composer.rememberedValue()
        if (changed || onNavigateToUserAgreement === Composer.Empty) {
            onNavigateToUserAgreement = DetailNavigateAction(0, viewModel)
            composer.updateRememberedValue(onNavigateToUserAgreement)
        }

        // onBack has no key, so it is created once for this slot and never rebuilt.
        var onBack = composer.rememberedValue()
        if (onBack === Composer.Empty) {
            onBack = PopBackStackOrOriginAction(0)
            composer.updateRememberedValue(onBack)
        }

        val changed2 = composer.changedInstance(viewModel)
        var onNavigateToPlayer = composer.rememberedValue()
        if (changed2 || onNavigateToPlayer === Composer.Empty) {
            onNavigateToPlayer = MediaIdOrNegotiationLambda(0, viewModel)
            composer.updateRememberedValue(onNavigateToPlayer)
        }

        val changed3 = composer.changedInstance(viewModel)
        var onNavigateToPersonDetail = composer.rememberedValue()
        if (changed3 || onNavigateToPersonDetail === Composer.Empty) {
            onNavigateToPersonDetail = PersonDetailNavigator2(viewModel)
            composer.updateRememberedValue(onNavigateToPersonDetail)
        }

        val changed4 = composer.changedInstance(viewModel)
        var onNavigateToGallery = composer.rememberedValue()
        if (changed4 || onNavigateToGallery === Composer.Empty) {
            onNavigateToGallery = GalleryOrSubtitleLambda(0, viewModel)
            composer.updateRememberedValue(onNavigateToGallery)
        }

        val changed5 = composer.changedInstance(viewModel)
        var onNavigateToTmdbDetail = composer.rememberedValue()
        if (changed5 || onNavigateToTmdbDetail === Composer.Empty) {
            onNavigateToTmdbDetail = TmdbDetailNavigator2(viewModel)
            composer.updateRememberedValue(onNavigateToTmdbDetail)
        }

        // mediaId is always null on this route, so the item is identified by itemId alone.
        DetailScreen(
            itemId = itemId,
            mediaId = null,
            embySourceId = embySourceId,
            isSourceEntry = sourceEntry,
            onNavigateToUserAgreement = onNavigateToUserAgreement as Function0<Unit>,
            onBack = onBack as Function1<*, *>,
            onNavigateToPlayer = onNavigateToPlayer as Function2<*, *, *>,
            onNavigateToPersonDetail = onNavigateToPersonDetail as Function2<*, *, *>,
            onNavigateToGallery = onNavigateToGallery as Function1<*, *>,
            onNavigateToTmdbDetail = onNavigateToTmdbDetail as Function2<*, *, *>,
            topBar = null, composer = composer, i = 196656, i2 = 1024
        )
    }
}
