/*
 * Decides whether a feature may be used and produces a FeatureGateResult. check asks the
 * repository for a remote verdict; if that call fails, it evaluates the cached or default rule
 * itself. Either way, the verdict then goes through applyLocalRuleIfNeeded, which can only turn an
 * allowed result into a prompt or a block, never the reverse. Cached membership status is read
 * again on each evaluation. require wraps check for callers that want a Result.
 */
package com.garretec.mobile.domain.membership

import timber.log.Timber
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.model.FeatureAccess
import com.garretec.mobile.data.garretec.model.FeatureRule

/**
 * Feature gate 决策层。
 *
 * 检查顺序：
 * 1. [MembershipRepository.checkFeature] 远程结果；不可用时按缓存规则本地判定
 * 2. 本地 [FeatureRule] 单调提升（只会让原本被放行的功能被阻止，反向不成立）
 * 3. 缓存中没有该功能的规则时，使用本地默认规则
 */
class FeatureGate(
    private val repository: MembershipRepository
) {
    private fun applyLocalRuleIfNeeded(
        result: FeatureGateResult,
        rule: FeatureRule?,
        context: Map<String, Any?>
    ): FeatureGateResult {
        // Only narrows: denied results and missing or disabled rules pass through untouched, so a
        // remote denial is never overturned here.
        if (!result.allowed || rule == null || !rule.enabled) return result

        val status = repository.getCachedStatus()
        val currentLevel = status?.memberLevel ?: result.currentLevel
        // Cached status wins over the result's own fields, but the result's isMember flag alone
        // can still mark the user active.
        val isActiveMember = (status != null && status.isMember && status.membershipEnabled) ||
            result.isMember == true
        if (isActiveMember && currentLevel >= rule.requiredLevel) return result

        // Precedence is the result's flag, then cached status, then true. With forceBlock false
        // the result stays allowed but gets shouldPrompt, giving a soft prompt instead of a block.
        val forceBlock = result.forceBlockEnabled ?: status?.forceBlockEnabled ?: true
        val featureName = rule.featureName?.ifBlank { null } ?: result.featureName
        val currentSourceCount = asIntOrNull(context["currentSourceCount"])

        // The quota applies only when the caller passed currentSourceCount. With freeLimit 3, a
        // count of 3 blocks, while a count of 2 falls through to the unchanged result without
        // consulting requiredLevel.
        if (currentSourceCount != null && rule.freeLimit > 0) {
            if (currentSourceCount >= rule.freeLimit) {
                Timber.i(
                    "[Membership] Local limit reached feature=%s current=%s limit=%s forceBlock=%s",
                    rule.featureKey,
                    currentSourceCount,
                    rule.freeLimit,
                    forceBlock
                )
                return result.copy(
                    allowed = !forceBlock,
                    shouldPrompt = true,
                    blockedMessage = rule.blockedMessage
                        ?: "$featureName free quota has been used",
                    requiredLevel = rule.requiredLevel,
                    currentLevel = currentLevel,
                    forceBlockEnabled = forceBlock
                )
            }
        } else if (rule.requiredLevel > 0) {
            // Without a usable count, any rule with requiredLevel above 0 blocks a user who is not
            // an active member at that level.
            Timber.i(
                "[Membership] Local rule blocked feature=%s required=%s current=%s forceBlock=%s",
                rule.featureKey,
                rule.requiredLevel,
                currentLevel,
                forceBlock
            )
            return result.copy(
                allowed = !forceBlock,
                shouldPrompt = true,
                blockedMessage = rule.blockedMessage
                    ?: "$featureName requires membership",
                requiredLevel = rule.requiredLevel,
                currentLevel = currentLevel,
                forceBlockEnabled = forceBlock
            )
        }

        return result
    }

    /**
     * Context values arrive untyped: Double and Float are truncated (2.9 becomes 2), strings must
     * parse whole ("5" gives 5, "5a" gives null), and any other type counts as absent.
     */
    private fun asIntOrNull(value: Any?): Int? = when (value) {
        is Int -> value
        is Long -> value.toInt()
        is Double -> value.toInt()
        is Float -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

    private fun evaluateCachedRule(
        featureKey: String,
        featureName: String,
        rule: FeatureRule?,
        context: Map<String, Any?>
    ): FeatureGateResult {
        if (rule == null || !rule.enabled) {
            return FeatureGateResult.allowed(featureKey, featureName)
        }

        // With no cached status the user is treated as level 0, not a member, and force-blocked.
        val status = repository.getCachedStatus()
        val currentLevel = status?.memberLevel ?: 0
        val isMember = status != null && status.isMember && status.membershipEnabled
        val forceBlock = status?.forceBlockEnabled ?: true
        val resolvedName = rule.featureName?.ifBlank { null } ?: featureName

        // Level-0 rules pass here even with a freeLimit. For a non-member the quota is then
        // enforced by applyLocalRuleIfNeeded; for example, freeLimit 5 with count 5 ends blocked
        // there.
        if (rule.requiredLevel <= 0) {
            return FeatureGateResult.allowed(featureKey, resolvedName)
        }

        if (isMember && currentLevel >= rule.requiredLevel) {
            return FeatureGateResult.allowed(featureKey, resolvedName)
        }

        val currentSourceCount = asIntOrNull(context["currentSourceCount"])
        // A below-quota count unlocks a level-gated feature for free users. For example,
        // requiredLevel 2, freeLimit 3 and count 1 is allowed.
        if (currentSourceCount != null && rule.freeLimit > 0 && currentSourceCount < rule.freeLimit) {
            return FeatureGateResult.allowed(featureKey, resolvedName)
        }

        return FeatureGateResult(
            featureKey = featureKey,
            featureName = resolvedName,
            allowed = !forceBlock,
            shouldPrompt = true,
            blockedMessage = rule.blockedMessage ?: "$resolvedName requires membership",
            requiredLevel = rule.requiredLevel,
            currentLevel = currentLevel,
            forceBlockEnabled = forceBlock,
            isMember = isMember
        )
    }

    /**
     * A blank key or name from the server falls back to the requested values; every other field is
     * copied as-is.
     */
    private fun toGateResult(
        access: FeatureAccess,
        requestedFeatureKey: String,
        fallbackName: String
    ): FeatureGateResult = FeatureGateResult(
        featureKey = access.featureKey?.ifBlank { null } ?: requestedFeatureKey,
        featureName = access.featureName?.ifBlank { null } ?: fallbackName,
        allowed = access.allowed,
        shouldPrompt = access.shouldPrompt,
        blockedMessage = access.blockedMessage,
        requiredLevel = access.requiredLevel,
        currentLevel = access.currentLevel,
        forceBlockEnabled = access.forceBlockEnabled,
        isMember = access.isMember
    )

    suspend fun check(
        featureKey: String,
        featureName: String,
        context: Map<String, Any?> = emptyMap()
    ): FeatureGateResult {
        // A failed remote call becomes null, which selects the cached-rule path below.
        val remoteResult = repository.checkFeature(featureKey, context).getOrNull()
        // A cached rule with the exact key wins over the built-in default; the first match is
        // used.
        val mergedRule = repository.getCachedFeatureRules().firstOrNull { it.featureKey == featureKey }
            ?: DefaultFeatureRules.forKey(featureKey)

        val base = remoteResult?.let { toGateResult(it, featureKey, featureName) }
            ?: evaluateCachedRule(featureKey, featureName, mergedRule, context)

        // The same rule is applied to remote results too, so a local rule can tighten a server
        // decision.
        return applyLocalRuleIfNeeded(base, mergedRule, context)
    }

    suspend fun require(
        featureKey: String,
        featureName: String,
        context: Map<String, Any?> = emptyMap()
    ): Result<Unit> {
        val result = check(featureKey, featureName, context)
        // The failure carries the whole result, so callers can read shouldPrompt and the message
        // from the exception.
        return if (result.allowed) Result.success(Unit)
        else Result.failure(FeatureGateDeniedException(result))
    }
}
