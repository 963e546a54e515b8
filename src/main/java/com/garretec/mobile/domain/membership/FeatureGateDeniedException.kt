package com.garretec.mobile.domain.membership

/**
 * FeatureGate 拒绝错误，调用层可通过 gateResult 取到是否应弹窗。
 */
class FeatureGateDeniedException(
    val gateResult: FeatureGateResult
) : IllegalStateException(
    gateResult.blockedMessage ?: "${gateResult.featureName} requires membership"
)
