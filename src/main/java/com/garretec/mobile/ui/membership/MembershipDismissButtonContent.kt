package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/** Button content: variant 0 is the "later" label of the membership limit dialog, any other variant the close label. */
class MembershipDismissButtonContent(private val variant: Int) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Only variant 0 gives the limit dialog's later label. Any other value shows the close
        // label.
        when (variant) {
            0 -> {
                Text(stringResource(R.string.membership_limit_later))
            }
            else -> {
                Text(stringResource(R.string.episode_panel_close))
            }
        }
    }
}
