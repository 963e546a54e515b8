/*
 * Renders the person detail screen from the UI state in one of three ways: a loading indicator, an
 * error message whose action calls the view model's retry, or a vertically scrolling column with
 * the profile and up to two credit sections. The scroll position comes from the caller's
 * scrollState. Clicks on a work go back to the caller as the work's id and media type.
 */
package com.garretec.mobile.ui.person

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.person.components.CreditsSection
import app.resources.StringResources

// paddingValues is accepted but not applied; the content fills the whole area.
@Composable
fun PersonDetailScreenBody(
    viewModel: PersonDetailViewModel,
    scrollState: ScrollState,
    uiState: State<PersonDetailUiState>,
    onWorkClick: (Int, String?) -> Unit,
    paddingValues: PaddingValues
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The spinner shows only while nothing is loaded yet. If a person is already present,
        // loading continues behind the content.
        if (uiState.value.isAnyLoading && uiState.value.person == null) {
            LoadingIndicator()
        } else if (uiState.value.hasError) {
            // A null error message falls back to a fixed string.
            MessageWithAction(uiState.value.error ?: "加载失败", { viewModel.retry() })
        } else {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The profile is skipped when person is null, which can happen here when neither
                // loading nor error applies.
                uiState.value.person?.let {
                    PersonProfile(it, Modifier.fillMaxWidth())
                }
                Spacer(modifier = Modifier.height(20.dp))
                Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Each section and its 32dp spacer appear only for a non-empty list, so an
                    // empty list leaves no gap.
                    if (uiState.value.highRatedWorks.isNotEmpty()) {
                        CreditsSection(stringResource(StringResources.person_high_rated_works), uiState.value.highRatedWorks, { work -> onWorkClick(work.id, work.media_type) }, true)
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                    if (uiState.value.worksByYear.isNotEmpty()) {
                        CreditsSection(stringResource(StringResources.person_all_works), uiState.value.worksByYear, { work -> onWorkClick(work.id, work.media_type) }, false)
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                    // This bottom spacer is always added, even when both sections are hidden.
                    Spacer(modifier = Modifier.height(48.dp))
                }
            }
        }
    }
}
