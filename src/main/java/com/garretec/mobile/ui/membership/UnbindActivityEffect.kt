/*
 * When the composable leaves composition, or when the view model or activity changes, the effect
 * calls unbindActivity with the activity it captured when it started.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
private fun UnbindActivityEffect(
    viewModel: MembershipViewModel,
    activity: Activity?
) {
    DisposableEffect(viewModel, activity) {
        onDispose {
            viewModel.unbindActivity(activity)
        }
    }
}
