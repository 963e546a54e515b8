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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.allmedia.headingColor
import com.garretec.mobile.ui.help.HelpTextLink
import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.layout.HomeRowLayout
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun FilesContent(
    padding: PaddingValues,
    contentBottomInset: Dp,
    uiState: FilesUiState,
    onItemClick: (FileItem) -> Unit,
    viewModel: FilesViewModel,
    onDelete: (FileItem) -> Unit,
    onRename: (FileItem) -> Unit,
    onMove: (FileItem) -> Unit,
    onConfirm: (FileItem, FilesConfirmAction) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        // Loading is checked first, so an empty source list shows the spinner rather than the
        // empty-state help until loading has finished.
        when {
            uiState.isLoading -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = ColorsAccessor.currentPalette().tealAccent,
                )
            }
            uiState.sources.isEmpty() -> {
                Column(
                    modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = s(LabelResources.help_files_title),
                        style = MaterialTheme.typography.titleMedium,
                        color = ColorsAccessor.headingColor(),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = s(LabelResources.help_files_subtitle),
                        color = ColorsAccessor.currentPalette().textSecondary,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    HelpTextLink(
                        text = s(LabelResources.help_files_link),
                        helpTopic = HelpTopic.CONCEPTS,
                        anchor = "files_empty",
                    )
                }
            }
            else -> {
                // The same offset is added to both start and end padding, so the cards stay
                // centered within the max content width on wide screens.
                val contentMaxPadding = HomeRowLayout.centeredOffset(LayoutDimensions.mediaSourceContentMaxWidth)
                // contentBottomInset is added to the bottom padding so the last card can scroll
                // clear of whatever occupies that inset.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 16.dp + contentMaxPadding,
                        top = 16.dp,
                        end = 16.dp + contentMaxPadding,
                        bottom = 16.dp + contentBottomInset,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Lazy list keys must be unique, so two sources with the same type name would
                    // throw; keying by type keeps each card's state with its source when the list
                    // reorders.
                    items(uiState.sources.size, key = { uiState.sources[it].type.name }) { index ->
                        val source = uiState.sources[index]
                        // Fixed detail applies only while not browsing; every callback wraps just
                        // the source type in a new FileItem.
                        FileSourceCard(
                            source = source,
                            artworkOverride = uiState.sourceArtwork[source.type],
                            segmentIndex = uiState.sourceCounts[source.type]?.segmentCount,
                            isFixedDetail = uiState.isFixedDetail && !uiState.browsing,
                            onItemClick = { onItemClick(FileItem(sourceType = source.type)) },
                            onEdit = {},
                            onDelete = { onDelete(FileItem(sourceType = source.type)) },
                            onRename = { onRename(FileItem(sourceType = source.type)) },
                            onMove = { onMove(FileItem(sourceType = source.type)) },
                            currentListId = uiState.currentListId,
                            viewModel = viewModel,
                            onConfirm = onConfirm,
                        )
                    }
                }
            }
        }
    }
}
