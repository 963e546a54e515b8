/*
 * Shows the popularity block of a detail column only when there is data for it: a Simkl rank or
 * drop rate, or a positive revenue or budget.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailPopularity
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.tv.data.repository.SimklDetailResult

object FinancialInfoContent {
    @Composable
    fun ColumnScope.Content(meta: RichDetailMeta?, uiState: DetailUiState) {
        val simklDetail: SimklDetailResult? = uiState.simklDetail
        // A null simklDetail makes both checks false, because the rank becomes null and a null
        // droprate counts as blank.
        val hasSimkl = simklDetail?.rank != null || !simklDetail?.droprate.isNullOrBlank()
        // Null meta or values fall back to 0. For example, a budget of 0 and revenue of 0 hide the
        // block unless Simkl data exists.
        val hasFinancial = (meta?.revenue ?: 0L) > 0L || (meta?.budget ?: 0L) > 0L
        if (hasSimkl || hasFinancial) {
            DetailPopularity(meta, simklDetail)
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
    }
}
