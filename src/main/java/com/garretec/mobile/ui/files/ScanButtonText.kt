package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.resources.StringResources

@Composable
fun RowScope.ScanButtonText(isNewScan: Boolean) {
    // isNewScan picks the new-scan label; otherwise the start-scan label is shown.
    Text(
        text = stringResource(if (isNewScan) StringResources.files_scan_new_and_ai_scrape else StringResources.files_start_scan_and_ai_scrape),
        modifier = Modifier.fillMaxWidth(),
        color = ColorsAccessor.currentPalette.accent
    )
}
