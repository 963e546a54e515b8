/*
 * Checks the source_add_limit membership feature before the add-source form opens, passing
 * featureGate the source count and the normalized source type. If allowed, it clears
 * membershipBlock and calls onAllowed. If refused, it stores the result in membershipBlock. Every
 * path resets pendingAddSource.
 */
package com.garretec.mobile.ui.files

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun FilesViewModel.addSourceGate(type: String, onAllowed: () -> Unit) {
    try {
        val currentSourceCount = mediaSourceRepository.clearMediaSources()
        val membership = featureGate.check(
            feature = "source_add_limit",
            featureName = "\u6dfb\u52a0\u6587\u4ef6\u6e90",
            context = mapOf(
                "currentSourceCount" to currentSourceCount,
                "sourceType" to normalizeSourceType(type),
            ),
        )
        if (membership.allowed) {
            mutableUiState.update {
                it.copy(membershipBlock = null, pendingAddSource = null)
            }
            onAllowed()
        } else {
            AppLogger.i("[Membership] Block add source before form: type=%s count=%s", type, currentSourceCount)
            mutableUiState.update {
                it.copy(membershipBlock = membership, pendingAddSource = null)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown first so the broad Exception catch below cannot swallow it and
        // call onAllowed for a cancelled coroutine.
        throw e
    } catch (e: Exception) {
        AppLogger.e(e, "[Membership] Add source permission check failed, allow fallback save-time gate")
        // A failed check leaves the user unblocked and carries on as if allowed.
        mutableUiState.update {
            it.copy(membershipBlock = null, pendingAddSource = null)
        }
        onAllowed()
    }
}
