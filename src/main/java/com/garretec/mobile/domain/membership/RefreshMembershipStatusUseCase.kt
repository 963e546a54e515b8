/*
 * Fetches the membership status from the repository and returns its Result; by default it asks for
 * a forced refresh unless the caller passes false.
 */
package com.garretec.mobile.domain.membership

import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.model.MembershipStatus

class RefreshMembershipStatusUseCase(
    private val repository: MembershipRepository
) {
    suspend operator fun invoke(forceRefresh: Boolean = true): Result<MembershipStatus> {
        return repository.getMembershipStatus(forceRefresh = forceRefresh)
    }
}
