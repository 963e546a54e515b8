package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

/** Content of the OK text button. */
class OkButtonContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // stringResource reads the current configuration, so the label follows locale changes on
        // recomposition.
        Text(stringResource(StringResources.lbl_ok))
    }
}
