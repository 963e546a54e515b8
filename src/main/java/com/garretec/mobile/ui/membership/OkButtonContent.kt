/*
 * Implements the composable function type directly, so one instance can fill a button's row-scope
 * content slot; the scope is unused.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/** Content of the OK text button. */
class OkButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(stringResource(R.string.lbl_ok))
    }
}
