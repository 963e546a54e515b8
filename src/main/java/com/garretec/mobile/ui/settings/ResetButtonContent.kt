/*
 * Shows a text-link button labelled from StringIds.subtitle_reset_short that, when clicked, runs
 * ResetSubtitleAction built from the view model and reset trigger.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.settings.design.TextLinkButton
import options.OptionBuilder
import resources.StringIds

@Composable
private fun RowScope.ResetButtonContent(
    viewModel: OptionBuilder,
    resetTrigger: MutableIntState,
) {
    val resetSubtitleLabel = stringResource(StringIds.subtitle_reset_short)
    // The action is remembered with viewModel as its only key, so a new resetTrigger instance
    // alone does not rebuild it.
    TextLinkButton(
        text = resetSubtitleLabel,
        onClick = remember(viewModel) { ResetSubtitleAction(viewModel, resetTrigger) },
    )
}
