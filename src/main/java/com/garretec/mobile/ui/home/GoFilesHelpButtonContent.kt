/*
 * Shows the localized go-files help text as the content of a row, such as a button.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

@Composable
fun RowScope.GoFilesHelpButtonContent() {
    // The RowScope receiver lets this be passed where a button content lambda is expected.
    Text(stringResource(StringResources.help_home_go_files))
}
