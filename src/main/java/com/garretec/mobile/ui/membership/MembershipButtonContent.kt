/*
 * Draws a button's row content, with the children chosen by the variant fixed at construction. It
 * is a plain function object taking the row scope, composer and change flags, and
 * MembershipComposables wraps the variant 0 instance.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringResources

/** Button content: variant 0 is the "open" label of the membership limit dialog, any other variant the retry button with a refresh icon. */
class MembershipButtonContent(private val variant: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                Text(stringResource(StringResources.membership_limit_open))
            }
            else -> {
                // The null content description keeps the icon from being announced, so the retry
                // text that follows carries the meaning.
                Icon(Icons.Filled.Refresh, null, Modifier.size(16.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(StringResources.episode_panel_retry))
            }
        }
    }
}
