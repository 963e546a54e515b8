/*
 * Models video quality loading as idle, loading, a ready list of quality options, or an error
 * message.
 */
package episode

/**
 * Video quality state management
 */
sealed class VideoQualityState {
    data object Idle : VideoQualityState()
    data object Loading : VideoQualityState()
    data class Ready(
        val qualities: List<VideoQualityInfo>
    ) : VideoQualityState()
    data class Error(
        val message: String
    ) : VideoQualityState()
}
