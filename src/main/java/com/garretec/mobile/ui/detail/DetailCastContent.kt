/*
 * Renders the cast section inside a detail column, followed by a section-sized gap. It adapts the
 * section's member-click callback into one that passes the person's id and name.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.CastSection
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.models.DetailUiState
import timber.log.Timber

object DetailCastContent {
    @Composable
    fun ColumnScope.Content(uiState: DetailUiState, onCastClick: (Int, String) -> Unit) {
        // The second lambda argument is ignored, and only the member's id and name are logged and
        // forwarded.
        CastSection(uiState, { member, _ ->
            val personId = member.id
            val personName = member.name
            Timber.d("[DetailScreen] Cast clicked: $personName (id=$personId)")
            onCastClick(personId, personName)
        })
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
    }
}
