/*
 * Fills an async image's placeholder slot with a themed, tinted icon that covers the whole slot.
 * Directories get a folder icon and every other entry gets a movie icon.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil3.compose.SubcomposeAsyncImageScope
import com.garretec.mobile.ui.theme.ThemeColorProvider

@Composable
fun SubcomposeAsyncImageScope.ImagePlaceholderContent(folder: FileEntry) {
    // Both icons have a null content description, so accessibility services treat the placeholder
    // as decorative.
    if (folder.isDirectory) {
        Icon(
            imageVector = Icons.Default.Folder,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = ThemeColorProvider.iconTint()
        )
    } else {
        Icon(
            imageVector = Icons.Default.Movie,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = ThemeColorProvider.iconTint()
        )
    }
}
