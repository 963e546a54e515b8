/*
 * Builds the message area of the feedback form: a multi-line text field with a placeholder, a
 * wrapping row of image thumbnails, and a footer showing image and character counts. State is
 * hoisted into MutableState holders owned by the caller. Each edit of the message is written
 * straight to SharedPreferences as a draft. All input is disabled while submitting is true. The
 * image picker launcher and loading flag are passed through to the image row.
 */
package com.garretec.mobile.ui.settings

import android.content.SharedPreferences
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.mobile.R

/**
 * Extends ColumnScope, so the three blocks stack vertically inside the caller's Column.
 */
@Composable
internal fun ColumnScope.FeedbackComposeContent(
    colors: SettingsDesignColors,
    prefs: SharedPreferences,
    message: MutableState<String>,
    submitting: MutableState<Boolean>,
    images: MutableState<List<FeedbackImage>>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    loadingImage: MutableState<Boolean>,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 128.dp)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 6.dp),
    ) {
        // Box stacks its children, so this placeholder sits under the text field and is shown only
        // while the message is empty; typing one character hides it.
        if (message.value.isEmpty()) {
            Text(
                text = stringResource(R.string.feedback_content_placeholder),
                color = colors.textTertiary,
                fontSize = 15.sp,
                lineHeight = 22.sp,
            )
        }
        // Every keystroke updates the shared state and saves the whole text under
        // ANDROID_FEEDBACK_DRAFT_KEY; core-ktx edit applies the change asynchronously unless
        // commit is requested.
        BasicTextField(
            value = message.value,
            onValueChange = {
                message.value = it
                prefs.edit { putString(ANDROID_FEEDBACK_DRAFT_KEY, it) }
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 106.dp),
            enabled = !submitting.value,
            textStyle = TextStyle(
                color = colors.textPrimary,
                fontSize = 15.sp,
                lineHeight = 22.sp,
            ),
            cursorBrush = SolidColor(colors.accent),
        )
    }
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // FeedbackImagesContent returns a function that is called here with this FlowRow's scope,
        // so its items wrap within the row's 8 dp spacing.
        FeedbackImagesContent(images, colors, submitting, imagePicker, loadingImage)(this)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
    ) {
        // The second format argument is the literal 5, and the count comes from the current list
        // size, e.g. "2" and "5" for two images.
        Text(
            text = stringResource(R.string.feedback_images, images.value.size, 5),
            modifier = Modifier.weight(1f),
            color = colors.textTertiary,
            fontSize = 12.sp,
        )
        // String.length counts UTF-16 units, so a character outside the Basic Multilingual Plane,
        // such as many emoji, adds 2.
        Text(
            text = stringResource(R.string.feedback_char_count, message.value.length),
            color = colors.textTertiary,
            fontSize = 12.sp,
        )
    }
}
