/*
 * Models audio track loading as idle, loading, a ready list of tracks, or an error message.
 */
package episode

sealed class AudioTrackState {
    data object Idle : AudioTrackState()
    data object Loading : AudioTrackState()
    data class Ready(
        val tracks: List<AudioTrackInfo>
    ) : AudioTrackState()
    data class Error(
        val message: String
    ) : AudioTrackState()
}
