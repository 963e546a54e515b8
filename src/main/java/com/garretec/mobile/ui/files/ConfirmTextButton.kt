/*
 * Renders the OK label read from the lbl_ok string resource, so the text follows the app's
 * localized resources.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

@Composable
fun RowScope.ConfirmTextButton(){
    Text(
        text = stringResource(R.string.lbl_ok)
    )
}
