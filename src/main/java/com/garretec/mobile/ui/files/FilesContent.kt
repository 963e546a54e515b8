/*
 * Renders the files screen body inside the scaffold padding and shows one of three states. While
 * loading it shows a centered spinner. When there are no sources it shows a centered title and
 * hint. Otherwise it shows a scrolling list with one SourceCard per source. Each card's scanning
 * status combines state.scanStates with state.activeSourceIds, and its callbacks forward to the
 * navigation lambdas or the view model.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun FilesContent(
    innerPadding: PaddingValues,
    bottomBarHeight: Dp,
    state: FilesUiState,
    viewModel: FilesViewModel,
    onNavigateToFileBrowser: (String) -> Unit,
    onNavigateToInitialImportChoice: (String) -> Unit,
    onNavigateToScrapeFolderManagement: (String) -> Unit,
    onNavigateToAddScrapeFolders: (String) -> Unit,
    onNavigateToAddSource: (String, String?) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // Branches are tested top to bottom, so loading wins even when sources is empty; the empty
        // hint appears only once loading is false and the list has no entries.
        when {
            state.isLoading -> {
                // The spinner takes its colour from the palette current at composition, like the
                // texts below.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = ColorsAccessor.currentPalette().accent,
                )
            }
            state.sources.isEmpty() -> {
                Column(
                    modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.files_title),
                        style = MaterialTheme.typography.titleMedium,
                        color = ColorsAccessor.currentPalette().textPrimary,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Center alignment matters when the hint wraps onto several lines inside the
                    // padded column.
                    Text(
                        text = stringResource(R.string.files_empty_hint),
                        color = ColorsAccessor.currentPalette().textSecondary,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            else -> {
                // bottomBarHeight is added to the bottom padding so the last card can scroll
                // clear of the tab bar.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp + bottomBarHeight,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keyed by source id so each card keeps its state when the list reorders.
                    items(state.sources, key = { it.id }) { source ->
                        // A source without a scan state yet shows the empty statistics.
                        val scanState = state.scanStates[source.id] ?: ScanState()
                        // A source counts as scanning if its id is in activeSourceIds or its own
                        // scan state says so. For example, an id in activeSourceIds with
                        // scanState.isScanning false still shows as scanning.
                        val isScanning = state.activeSourceIds.contains(source.id) || scanState.isScanning
                        // onClick, onEdit, onScrape and onScan are remembered action objects,
                        // while onMetadata and onDelete are new lambdas on every composition.
                        SourceCard(
                            entity = source,
                            scanState = scanState,
                            isScanning = isScanning,
                            onClick = remember(source, onNavigateToFileBrowser) {
                                // remember is keyed on the source and callback, so the same click
                                // action is reused across recompositions and rebuilt only when
                                // either of them changes.
                                SourceClickAction(source, onNavigateToFileBrowser)
                            },
                            onEdit = remember(source, onNavigateToAddSource) {
                                // The edit action receives the two-argument add-source callback,
                                // whose second parameter is nullable.
                                SourceNavigationAction(source, onNavigateToAddSource)
                            },
                            onScrape = remember(source, onNavigateToScrapeFolderManagement) {
                                // Unlike the neighbouring actions, this one takes the callback
                                // before the source.
                                ScrapeFolderClickAction(onNavigateToScrapeFolderManagement, source)
                            },
                            onMetadata = { onNavigateToAddScrapeFolders(source.id) },
                            onDelete = { viewModel.requestDeleteSource(source) },
                            onScan = remember(viewModel, source, onNavigateToInitialImportChoice) {
                                // Keyed on the view model as well, because the action holds it
                                // alongside the source and the callback.
                                InitialImportChoiceAction(viewModel, source, onNavigateToInitialImportChoice)
                            },
                        )
                    }
                }
            }
        }
    }
}
