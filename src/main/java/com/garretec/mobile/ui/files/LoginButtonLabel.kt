package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/** 对话框确认按钮文字：需要登录时显示 "Login"，否则显示确定。 */
fun LoginButtonLabel(
    state: MutableState<FilesUiState>
): @Composable RowScope.() -> Unit = {
    Text(if (state.value.isPan123BindRequiresLogin) "Login" else stringResource(R.string.lbl_ok))
}
