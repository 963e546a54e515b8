/*
 * Emits one Text, in a row scope, showing the localized label for exporting the diagnostic log
 * locally; it has no click handling.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/**
 * 진단 로그 로컬 내보내기 버튼 내용
 */
@Composable
internal fun RowScope.ExportLogButtonContent() {
    Text(text = stringResource(R.string.diagnostic_log_export_local))
}
