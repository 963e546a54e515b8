/*
 * A suspend effect that logs the login flag and then refreshes all membership data. The flag is
 * used only in the log line.
 */
package com.garretec.mobile.ui.settings

import com.garretec.mobile.ui.membership.MembershipViewModel
import timber.log.Timber

suspend fun MembershipStatusRefreshEffect(isLoggedInForMembership: Boolean, membershipViewModel: MembershipViewModel) {
    Timber.i("[Settings] membership card status refresh loggedIn=%s", isLoggedInForMembership)
    membershipViewModel.refreshAll(false)
}
