/*
 * Bundles the detail screen's trailer playback and its top app bar. Both are built from a trailer
 * controller, the detail view model and an Android context that the object holds for its whole
 * life.
 */
package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.files.AddSourceTitle
import com.garretec.mobile.ui.files.ButtonWrapper
import com.garretec.mobile.ui.theme.ColorsAccessor

class DetailMultiActionContent(private val heroTrailerController: HeroTrailerController, private val detailViewModel: DetailViewModel, private val context: Context) {
    fun playTrailers(trailers: List<TrailerItem>, trailerIndex: Int) {
        // The hero trailer is stopped first, and only then do the trailer list, start index and
        // context go to the view model.
        heroTrailerController.stop()
        detailViewModel.playTrailers(trailers, trailerIndex, context)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content(title: String, subtitle: String, onBack: () -> Unit) {
        // The bar's container uses the current palette's surfaceVariant colour, and the navigation
        // icon invokes onBack.
        TopAppBar(title = { AddSourceTitle(title, subtitle) }, navigationIcon = { ButtonWrapper(onBack) }, colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorsAccessor.currentPalette().surfaceVariant))
    }
}
