/*
 * Stores a blocked feature-gate result and puts playback into an error state. If no blocked
 * message is given, the message is built from the feature name.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.domain.membership.FeatureGateResult

internal fun PlayerViewModel.featureBlocked(result: FeatureGateResult) {
    featureGateResult.value = result
    playbackState.value = PlaybackState2.Error(
        PlayerError.Unknown(
            result.blockedMessage ?: "${result.featureName} 需要会员权益",
            "Feature blocked: ${result.featureKey}",
        ),
    )
}
