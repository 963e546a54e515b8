/*
 * Emits one Text, in a row scope, showing the localized label for uploading the diagnostic log to
 * the server; it has no click handling.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/**
 * 진단 로그 서버 업로드 버튼 내용
 */
@Composable
internal fun RowScope.UploadLogButtonContent() {
    Text(text = stringResource(R.string.diagnostic_log_upload_server))
}
