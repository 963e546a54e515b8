/*
 * Forwards feature-access checks and touch reports for a feature key to the membership repository
 * and returns its Result as is.
 */
package com.garretec.mobile.domain.membership

import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.model.FeatureAccess

class CheckFeatureAccessUseCase(
    private val repository: MembershipRepository,
) {
    suspend operator fun invoke(featureKey: String): Result<FeatureAccess> =
        repository.checkFeature(featureKey)

    suspend fun reportTouch(featureKey: String): Result<FeatureAccess> =
        repository.reportFeatureTouch(featureKey)
}
