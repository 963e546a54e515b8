/*
 * Sealed result of a Play purchase or restore; Success may carry a null MembershipStatus, and
 * Error carries only a message.
 */
package com.garretec.mobile.domain.billing

import com.garretec.mobile.data.garretec.model.MembershipStatus

sealed class GooglePlayPurchaseOutcome {
    data class Success(val status: MembershipStatus?) : GooglePlayPurchaseOutcome()
    data object Pending : GooglePlayPurchaseOutcome()
    data object UserCanceled : GooglePlayPurchaseOutcome()
    data class Error(val message: String) : GooglePlayPurchaseOutcome()
}
