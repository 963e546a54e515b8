/*
 * Fills the padded area with the theme background. While loading, it shows a centered spinner;
 * afterwards, it shows the markdown rendered to styled text in a scrollable TextView. Rendering is
 * remembered per content string. The theme's text and accent colors are read on each composition
 * and passed to the view's update callback.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.markdown.MarkdownRenderer

@Composable
fun MarkdownBody(
    innerPadding: PaddingValues,
    isLoading: State<Boolean>,
    context: Context,
    markdownContent: State<String?>
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(ColorsAccessor.currentPalette().background)
    ) {
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ColorsAccessor.currentPalette().textPrimary
            )
        } else {
            // Built once while this branch stays in the composition, then reused for every render.
            val markdown = remember { MarkdownRenderer(context) }
            val modifier = Modifier.fillMaxSize()
            // Re-renders only when the content string changes; null content renders as empty text.
            val spanned = remember(markdownContent.value) { markdown.render(markdownContent.value ?: "") }
            val textColorArgb = ColorsAccessor.currentPalette().textPrimary.toArgb()
            val linkColorArgb = ColorsAccessor.currentPalette().accent.toArgb()
            // The TextView is created once by the factory. On each recomposition a new updater is
            // passed, which reapplies the current colors and spanned text to that same view.
            AndroidView(
                factory = { ctx -> TextView(ctx) },
                modifier = modifier.verticalScroll(rememberScrollState()),
                update = SpannedTextViewUpdater(textColorArgb, linkColorArgb, spanned)
            )
        }
    }
}
