/*
 * Holds three composable lambdas as fixed values, so callers pass the same instances on every
 * composition. Two are RowScope text contents, one coloured with contentColorFor the primary
 * colour. The third is a plain text content coloured for the surface.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

internal object SettingsComposableLambdas {

    val firstRowLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(R.string.accept_name),
            color = contentColorFor(MaterialTheme.colorScheme.primary)
        )
    }

    val secondRowLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(R.string.intro_decline))
    }

    val thirdLambda: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.progress_import_title),
            color = contentColorFor(MaterialTheme.colorScheme.surface)
        )
    }
}
