/*
 * Checks MediaProbeCache, which resolves a probe target through a ProbeTargetSource and reads
 * media details with a HeaderProber. One test probes a real silent WAV with MediaTechProber and
 * expects the second request for the same size and modification time to come from the cache
 * without resolving again. The other uses a prober that always throws AuthRejectedException to
 * check that an out-of-scope source is refused before probing, that a failed source is skipped
 * afterwards by a negative cache, and that one source kind is retried once after a refresh.
 */
package com.garretec.mobile.data.mediaprobe

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import testing.silentWav
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaProbeCacheTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    // 8 kHz stereo 16-bit PCM
    private fun wav(): File = silentWav(temp.newFile("movie.wav"), 8000, 2, 16, 8000)

    // The prober works on the main thread: run the call elsewhere and let the main looper go.
    private fun <T> pumped(block: suspend () -> T): T {
        // Runs on IO so this thread stays free to advance the main looper.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        val looper = shadowOf(Looper.getMainLooper())
        // Sleeps briefly, then advances the main looper's clock by 10 ms, repeating until the job
        // completes.
        while (!job.isCompleted) {
            Thread.sleep(5)
            looper.idleFor(Duration.ofMillis(10))
        }
        // The job has completed, so await returns its value at once or rethrows its failure.
        return runBlocking { job.await() }
    }

    @Test
    fun streamHeaderGivesBadgesAndIsCachedByFingerprint() {
        val file = wav()
        // Counts resolutions; staying at 1 after two probes shows the cached result skipped
        // resolving.
        var resolved = 0
        val resolver = object : ProbeTargetSource {
            override suspend fun resolveTarget(request: ProbeRequest, checkCache: Boolean): ProbeTargetResolution {
                resolved++
                return ProbeTargetResolution.Ready(
                    ProbeTarget(SourceKind.LOCAL, MediaItem.fromUri(Uri.fromFile(file)), DefaultDataSource.Factory(context)),
                )
            }
        }
        val cache = MediaProbeCache(resolver, MediaTechProber(context))
        // Size and modification time are passed so a repeat request for the unchanged file matches
        // the earlier result.
        val request = ProbeRequest("local", "src1", file.path, fileSize = file.length(), modifiedAtMillis = file.lastModified())

        val first = pumped { cache.probe(request) } as ProbeResult.Success
        assertEquals(false, first.fromCache)
        assertEquals(MediaTechInfo.Source.Probe, first.info.source)
        // A WAV has no video stream; its one audio track is PCM with the 2 channels that wav()
        // writes.
        assertEquals(null, first.info.video)
        assertEquals(listOf("pcm" to 2), first.info.audioTracks.map { it.codec to it.channels })

        val second = pumped { cache.probe(request) } as ProbeResult.Success
        assertTrue(second.fromCache)
        assertEquals(1, resolved)
    }

    @Test
    fun unknownSourcesAndFailuresAreNotProbedAgain() {
        var probes = 0
        val failing = object : HeaderProber {
            override suspend fun probe(target: ProbeTarget): MediaTechInfo? {
                probes++
                throw AuthRejectedException(403, null)
            }
        }
        val resolver = object : ProbeTargetSource {
            override suspend fun resolveTarget(request: ProbeRequest, checkCache: Boolean) =
                ProbeTargetResolution.Ready(ProbeTarget(SourceKind.SMB, MediaItem.fromUri("smb://h/s/a.mkv"), DefaultDataSource.Factory(context)))
        }
        val cache = MediaProbeCache(resolver, failing)
        // An EMBY request is refused as out of scope before resolving or probing.
        assertEquals(ProbeResult.Unsupported("source_out_of_scope"), runBlocking { cache.probe(ProbeRequest("EMBY", "e", "/x")) })

        val smb = ProbeRequest("SMB", "s", "/a.mkv")
        // The 403 rejection becomes auth_403, and the same request is then skipped by the negative
        // cache without probing.
        assertEquals(ProbeResult.Failed("auth_403"), runBlocking { cache.probe(smb) })
        assertEquals(ProbeResult.Skipped("negative_cache"), runBlocking { cache.probe(smb) })
        // 123pan links are refreshed once after a rejection.
        assertEquals(ProbeResult.Failed("auth_403_after_refresh"), runBlocking { cache.probe(ProbeRequest("PAN123", "p", "/b.mkv")) })
        // Three probes: one for SMB and two for PAN123, its first try plus the retry after
        // refresh; the EMBY call and the negative-cache hit never probed.
        assertEquals(3, probes)
    }
}
