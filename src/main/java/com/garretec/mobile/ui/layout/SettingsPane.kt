/*
 * Fills the screen with a background colour and centres the settings content at the top. It passes
 * the layout spec, the width cap, the page name and the content to AdaptiveLayoutContent, whose
 * invoke runs inside the box.
 */
package com.garretec.mobile.ui.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun settingsPane(
    page: String,
    maxWidth: Dp = LayoutDimensions.SettingsContentMaxWidth,
    backgroundColor: Color = ColorsAccessor.currentPalette.background,
    content: @Composable () -> Unit,
) {
    // The spec is read here, in the composable, because the BoxWithConstraints content lambda is
    // the only place it is passed on.
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxSize()
                .background(backgroundColor),
        contentAlignment = Alignment.TopCenter,
    ) {
        // invoke runs inside the box's content lambda, whose receiver is BoxWithConstraintsScope.
        with(AdaptiveLayoutContent(spec, maxWidth, page, content)) { invoke() }
    }
}
