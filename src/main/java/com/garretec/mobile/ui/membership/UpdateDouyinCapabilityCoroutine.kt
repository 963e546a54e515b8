/*
 * Suspending wrapper that asks the view model to update Douyin capability for the activity.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity

internal suspend fun updateDouyinCapabilityCoroutine(
    viewModel: MembershipViewModel,
    activity: Activity
) {
    viewModel.updateDouyinCapability(activity)
}
