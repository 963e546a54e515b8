/*
 * Starts playback of one queue entry and binds the player to the view model. The steps run in a
 * fixed order. First backendConfig goes to the backend. Then the state becomes Buffering and the
 * title is set. Next a header logo is chosen, the queue entry and any resume position are passed
 * to the backend, and the view model's listeners are attached to the current player. onPlayerBound
 * runs before the player is published through _player.
 */
package com.garretec.mobile.ui.player

import androidx.media3.exoplayer.ExoPlayer
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.playback.core.queue.QueueEntry
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import timber.log.Timber

private class PlaybackLaunch(
    private val viewModel: PlayerViewModel,
    private val mediaTitle: String,
    private val mediaEntity: com.garretec.tv.data.database.entity.MediaEntity?,
    private val embyLogoUrl: Ref.ObjectRef<String?>,
    private val queueEntry: QueueEntry,
    private val resumePositionMs: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.backend.i(viewModel.backendConfig)

        viewModel.playbackState.value = PlaybackState2.Buffering
        viewModel._title.value = mediaTitle

        Timber.i("[PlayerLaunch] Starting playback for: $mediaTitle")

        // Logo priority: intent, then Emby item detail, then the scraped database entry
        val mediaLogoUrl = mediaEntity?.logoUrl?.takeIf { it.isNotBlank() }
            ?: mediaEntity?.logoPath?.takeIf { it.isNotBlank() }?.let {
                UriResolver.toUri(it)?.toString()
            }
        // For example, a blank intent URL, a null Emby URL and a database logoUrl of a.png give
        // a.png.
        val effectiveLogoUrl = viewModel.intentLogoUrl?.takeIf { it.isNotBlank() }
            ?: embyLogoUrl.element
            ?: mediaLogoUrl

        if (effectiveLogoUrl != null) {
            viewModel._logoUrl.value = effectiveLogoUrl
            viewModel.updateLogoCache(effectiveLogoUrl)
            Timber.i("[PlayerLogo] Logo URL set for player header (source=${if (viewModel.intentLogoUrl != null) "intent" else if (embyLogoUrl.element != null) "emby-itemDetail" else "db-scrape"}): $effectiveLogoUrl")
        } else {
            viewModel._logoUrl.value = null
            Timber.d(
                "[PlayerLogo] No Logo available (intent=null, emby=null, db=${mediaEntity?.logoUrl}), player header will show text title",
            )
        }

        viewModel.backend.l(queueEntry)

        // Zero or negative positions skip the resume call.
        if (resumePositionMs > 0) {
            Timber.i("[ContinueWatching] Resuming from position: ${resumePositionMs}ms")
            viewModel.backend.j(resumePositionMs.milliseconds)
        }

        // A null player skips listener registration and is published as null.
        val player = viewModel.currentPlayer()

        player?.s0(viewModel.playerListener)
        player?.D0(viewModel.playerListener)

        if (player is ExoPlayer) {
            player.b(viewModel.analyticsListener)
            player.K0(viewModel.analyticsListener)
            Timber.i("[NetSpeed] AnalyticsListener registered for bandwidth sampling")
        }

        viewModel.onPlayerBound()

        viewModel._player.value = player
        Timber.i("[PlayerLaunch] Player instance bound: ${player?.hashCode()}")
    }
}
