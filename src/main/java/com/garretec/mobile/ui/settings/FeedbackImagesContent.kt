/*
 * Draws the attached feedback images as thumbnails in a flow row, each with a round badge that
 * removes it, followed by a tile that opens the system photo picker. The image list lives in a
 * caller-owned MutableState, so a removal writes a new list back and every reader of that state
 * recomposes. Nothing here adds to the list. isLoadingImage swaps the plus icon for a spinner, and
 * isSubmitting locks both removing and adding.
 */
package com.garretec.mobile.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.settings.design.SettingsDesignColors

/**
 * Every piece of state is owned by the caller. This class reads it and writes back only removals,
 * so the same holders can be passed to other parts of the form.
 */
class FeedbackImagesContent(
    private val images: MutableState<List<FeedbackImage>>,
    private val colors: SettingsDesignColors,
    private val isSubmitting: MutableState<Boolean>,
    private val imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val isLoadingImage: MutableState<Boolean>
) {
    /**
     * Removal uses the index from forEachIndexed and assigns a copied list. Removing index 1 from
     * [a, b, c] stores [a, c], and it is the new list assignment that triggers recomposition.
     */
    @Composable
    operator fun invoke(scope: FlowRowScope) = with(scope) {
        // The 62dp box holds a 56dp image pinned bottom-start, which leaves a 6dp margin at the
        // top and end for the badge to overhang.
        images.value.forEachIndexed { index, image ->
            Box(Modifier.size(62.dp)) {
                // The image loads from the bytes held in FeedbackImage and is cropped to fill its
                // rounded square.
                AsyncImage(
                    model = image.bytes,
                    contentDescription = stringResource(R.string.feedback_image_description),
                    modifier = Modifier.align(Alignment.BottomStart).size(56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .border(1.dp, colors.edge, RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
                // Small round remove badge in the top end corner of the thumbnail
                Box(
                    modifier = Modifier.align(Alignment.TopEnd).size(22.dp)
                        .clip(CircleShape)
                        .background(colors.raised)
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(colors.textSecondary)
                        .clickable(
                            enabled = !isSubmitting.value,
                            onClickLabel = stringResource(R.string.feedback_remove_image),
                            role = Role.Button,
                            onClick = { images.value = images.value.toMutableList().apply { removeAt(index) } }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The glyph uses the raised color, like the badge's outer ring, so it looks
                    // cut out of the inner circle. That ring is 2dp wide because of the padding
                    // applied between the two clips.
                    Icon(
                        Icons.Filled.Close,
                        contentDescription = stringResource(R.string.feedback_remove_image),
                        modifier = Modifier.size(11.dp),
                        tint = colors.raised
                    )
                }
            }
        }
        // The add tile is shown only while fewer than five images are attached
        if (images.value.size < 5) {
            // The outer 62dp box aligns the 56dp tile bottom-start, so it lines up with the
            // thumbnails.
            Box(Modifier.size(62.dp), contentAlignment = Alignment.BottomStart) {
                // Clicks are refused while submitting or while a picked image is still loading, so
                // a second picker cannot open before the first result is handled.
                Box(
                    modifier = Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)).drawBehind { drawRect(colors.raised) }
                        .clickable(
                            enabled = !isSubmitting.value && !isLoadingImage.value,
                            role = Role.Button,
                            onClick = { imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner replaces the plus icon for as long as isLoadingImage is true,
                    // which matches the disabled click above.
                    if (isLoadingImage.value) {
                        CircularProgressIndicator(Modifier.size(20.dp), color = colors.accent, strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.feedback_add_image), tint = colors.accent)
                    }
                }
            }
        }
    }
}
