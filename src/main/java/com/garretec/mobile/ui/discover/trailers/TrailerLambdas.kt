/*
 * Holds fixed button contents for the trailer feed footer: two retry labels with the same text,
 * and a smaller load-more label in the on-surface color. Because they live in an object, each
 * lambda is created once and shared by every composition.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.allmedia.getOnSurfaceColor
import com.garretec.mobile.ui.theme.ColorsAccessor
import resources.StringResources

object TrailerLambdas {
    val retryButtonLambda: @Composable (RowScope.() -> Unit) = { Text(stringResource(StringResources.trailer_retry)) }
    val retryButtonLambdaCopy: @Composable (RowScope.() -> Unit) = { Text(stringResource(StringResources.trailer_retry)) }
    val loadMoreButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(StringResources.trailer_feed_more),
            color = ColorsAccessor.getOnSurfaceColor(),
            fontSize = 12.sp,
        )
    }
}
