/*
 * Reloads plans, membership status, feature rules and payment methods one after another, then
 * merges them into the membership UI state in one update. A failed plans call leaves an empty plan
 * list, while a failed status call keeps the previous status. An unauthorized status error or the
 * repository's relogin flag marks that the user must sign in again, and the first error message
 * found is shown.
 */
package com.garretec.mobile.ui.membership

import com.garretec.mobile.data.garretec.UnauthorizedException
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun MembershipViewModel.refreshMembershipData(forceStatusRefresh: Boolean) {
    Timber.i(
        "[Membership] Refresh start forceStatus=%s",
        forceStatusRefresh,
    )
    // Clears the old error first, so a message after the refresh can only come from these calls.
    _uiState.update { it.copy(isLoading = true, errorMessage = null) }
    val plansResult = repository.getPlans()
    val statusResult = repository.getMembershipStatus(forceStatusRefresh)
    repository.getFeatureRules()
    val paymentMethods = loadPaymentMethods()
    // If plans fail, the list is empty and selection falls back to null unless a plan was already
    // chosen.
    val plans = plansResult.getOrDefault(emptyList())
    // Keep the current selection, else prefer the recommended plan, then the first one.
    val selectedPlan = _uiState.value.selectedPlanCode
        ?: plans.firstOrNull { it.recommended }?.planCode
        ?: plans.firstOrNull()?.planCode
    val isUnauthorized = statusResult.exceptionOrNull() is UnauthorizedException
    val requiresRelogin = repository.requiresRelogin()
    Timber.i(
        "[Membership] Refresh result plansSuccess=%s planCount=%d planCodes=%s statusSuccess=%s statusPresent=%s selected=%s requiresRelogin=%s planError=%s statusError=%s",
        plansResult.isSuccess,
        plans.size,
        plans.joinToString { it.planCode },
        statusResult.isSuccess,
        statusResult.getOrNull() != null,
        selectedPlan ?: "-",
        isUnauthorized || requiresRelogin,
        plansResult.exceptionOrNull()?.javaClass?.simpleName ?: "-",
        statusResult.exceptionOrNull()?.javaClass?.simpleName ?: "-",
    )
    _uiState.update { state ->
        state.copy(
            isLoading = false,
            status = statusResult.getOrNull() ?: state.status,
            plans = plans,
            paymentMethods = paymentMethods,
            selectedPlanCode = selectedPlan,
            selectedPaymentMethod = resolveSelectedMethod(
                paymentMethods,
                state.selectedPaymentMethod,
                state.paymentMethods,
            ),
            requiresRelogin = isUnauthorized || requiresRelogin,
            errorMessage = statusResult.exceptionOrNull()?.message
                ?: plansResult.exceptionOrNull()?.message,
        )
    }
}
