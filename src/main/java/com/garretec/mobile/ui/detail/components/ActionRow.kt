package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * The page's action row: Play (or Continue), the favourite heart and, with two or more versions,
 * the version count that opens the version sheet.
 */
@Composable
fun ActionRow(
    modifier: Modifier,
    uiState: DetailUiState,
    onPlay: () -> Unit,
    onToggleFavorite: () -> Unit,
    onOpenVersions: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Button(onClick = onPlay, enabled = uiState.isPlayable, modifier = Modifier.weight(1f).height(48.dp)) {
            PlayButtonContent(uiState)(this)
        }
        if (uiState.versions.size >= 2) {
            OutlinedButton(onClick = onOpenVersions, modifier = Modifier.height(48.dp)) {
                Text(stringResource(R.string.select_version))
                // Shows the bare count, e.g. "2" for two versions.
                Text(" " + uiState.versions.size, fontWeight = FontWeight.SemiBold)
            }
        }
        // Favorite shows the filled heart, otherwise the outlined one; the label says what a tap does.
        IconButton(onClick = onToggleFavorite) {
            Icon(
                if (uiState.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                contentDescription = stringResource(if (uiState.isFavorite) R.string.lbl_remove_favorite else R.string.lbl_add_favorite),
                modifier = Modifier.size(22.dp),
            )
        }
    }
}
