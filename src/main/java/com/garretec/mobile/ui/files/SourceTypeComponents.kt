/*
 * Builds the bottom sheet for choosing which kind of media source to add. SourceTypeDialog puts
 * FileSourceSheetContent in a modal sheet, which lays out SourceTypeItem tiles in two weighted
 * rows. Tapping a tile sends a fixed lowercase type string to onSelectType, and a dismiss request
 * goes to onDismiss. Each tile shows either a drawable resource or an image URL, with a caption
 * below it.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Picking a type does not close the sheet here, because onSelectType and onDismiss are separate,
 * so the caller decides whether to hide it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SourceTypeDialog(
    onDismiss: () -> Unit,
    onSelectType: (String) -> Unit
) {
    // The sheet's background is the palette's surfaceHigh, while the tiles use surface, so the
    // tiles stand apart from the sheet.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = ColorsAccessor.currentPalette().surfaceHigh
    ) {
        FileSourceSheetContent(onSelectType = onSelectType)
    }
}

/**
 * Callers pass a modifier that sets the width, such as a row weight, while the tile fixes its own
 * height at 88dp and runs onClick when tapped.
 */
@Composable
fun SourceTypeItem(
    imageUrl: String? = null,
    iconRes: Int? = null,
    title: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Card(
        modifier = modifier
            .height(88.dp)
            .alpha(1.0f)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ColorsAccessor.currentPalette().surface)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // iconRes wins when both are given, and with neither set no image is drawn, but the
            // spacer and caption still render, centred in the tile.
            when {
                iconRes != null -> {
                    // Coil takes the drawable resource id directly as the image model.
                    AsyncImage(
                        model = iconRes,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp)
                    )
                }
                imageUrl != null -> {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            // Captions wrap to at most two lines at 11sp and end in an ellipsis beyond that, so
            // they stay inside the fixed tile height.
            Text(
                text = title,
                color = ColorsAccessor.currentPalette().textPrimary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                lineHeight = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * The add-source sheet: a title, then WebDAV, SMB, Emby and Plex in one row and the cloud drives
 * (Baidu, Guangya, 123pan) in a second; each reports its route type to [onSelectType].
 */
@Composable
private fun FileSourceSheetContent(onSelectType: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(
            text = stringResource(com.garretec.mobile.R.string.files_add_source),
            color = ColorsAccessor.currentPalette().textPrimary,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(bottom = 16.dp),
        )
        // The four tiles have equal weight, so they share the row width evenly with 10dp between
        // them.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            SourceTypeItem("file:///android_asset/icons/webdav_colored.svg", null, stringResource(com.garretec.mobile.R.string.source_label_webdav), Modifier.weight(1f)) { onSelectType("webdav") }
            SourceTypeItem("file:///android_asset/icons/smb_colored.svg", null, stringResource(com.garretec.mobile.R.string.source_label_smb), Modifier.weight(1f)) { onSelectType("smb") }
            SourceTypeItem("file:///android_asset/icons/emby.svg", null, stringResource(com.garretec.mobile.R.string.source_label_emby), Modifier.weight(1f)) { onSelectType("emby") }
            // Plex uses a literal caption rather than a string resource.
            SourceTypeItem("file:///android_asset/icons/plex.svg", null, "Plex", Modifier.weight(1f)) { onSelectType("plex") }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // This row has three tiles plus a weighted empty spacer, so its tiles match the widths of
        // the four tiles in the first row.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            SourceTypeItem("file:///android_asset/icons/baidupan_colored.svg", null, stringResource(com.garretec.mobile.R.string.add_source_baidupan), Modifier.weight(1f)) { onSelectType("baidupan") }
            // Guangya is the only tile given a drawable resource instead of an asset URL.
            SourceTypeItem(null, com.garretec.mobile.R.drawable.guangyapan_colored, stringResource(com.garretec.mobile.R.string.add_source_guangyapan), Modifier.weight(1f)) { onSelectType("guangyapan") }
            SourceTypeItem("file:///android_asset/icons/123_logo.png", null, stringResource(com.garretec.mobile.R.string.add_source_pan123), Modifier.weight(1f)) { onSelectType("pan123") }
            Spacer(modifier = Modifier.weight(1f))
        }
        // Adds space below the second row inside the sheet.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
