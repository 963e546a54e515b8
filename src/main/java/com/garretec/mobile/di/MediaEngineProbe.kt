/*
 * Each member treats the payload as a different type. probe reads the start of a media URL through
 * a CompositeDataSourceFactory payload and sniffs it for a DvConfig. Label expects a RichKeyword,
 * TrailingButton expects a Boolean state, and Host expects a navigation section string. Calling a
 * member whose expected type does not match the payload throws ClassCastException. The secondary
 * constructor fixes mode at 3 and stores the tag as the payload.
 */
package com.garretec.mobile.di

import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.f0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import com.garretec.mobile.ui.files.FilesComposableSlots
import com.garretec.mobile.ui.navigation.NavHelpers
import com.garretec.mobile.ui.player.engine.ContainerSniffer
import com.garretec.mobile.ui.theme.ColorsAccessor
import timber.log.Timber
import app.media.RichKeyword
import app.playback.datasource.CompositeDataSourceFactory

class MediaEngineProbe(val mode: Int, val payload: Any?) {
    // The flags value is accepted but not used.
    constructor(tag: String, flags: Int) : this(mode = 3, payload = tag)

    /**
     * Returns the sniffed config's blCompatibilityId. It returns null if the payload is null, if
     * no config was found, or if the config has no id. isCancelled is polled before every read.
     */
    fun probe(url: String, isCancelled: () -> Boolean): Int? {
        val factory = payload as CompositeDataSourceFactory? ?: return null
        val uri = Uri.parse(url)
        // Reuses the factory's last request snapshot, so the probe sends that request's headers
        // and uses its data source.
        val request = factory.getLastRequestSnapshot()
        val dataSource = factory.createDataSourceForUri(uri, request)
        val buffer = ByteArray(MaxRead)
        var read = 0
        var cancelled = false
        var config: ContainerSniffer.DvConfig? = null
        var probeReadSize = ProbeStep
        try {
            // The request covers at most the first MaxRead bytes, starting at position 0.
            dataSource.open(
                DataSpec.Builder()
                    .setUri(uri)
                    .setHttpMethod(DataSpec.HTTP_METHOD_GET)
                    .setHttpRequestHeaders(request.headers)
                    .setPosition(0)
                    .setLength(MaxRead.toLong())
                    .build(),
            )
            // Read in growing steps and sniff each time a step is filled, until a config is found.
            while (read < MaxRead) {
                if (isCancelled()) {
                    cancelled = true
                    break
                }
                // The read length is capped at both the buffer end and the current step end, so
                // read never passes probeReadSize. For example, with read at 100000 and the step
                // end at 262144, at most 162144 bytes are requested.
                val result = dataSource.read(
                    buffer,
                    read,
                    minOf(MaxRead - read, probeReadSize - read),
                )
                if (result == C.RESULT_END_OF_INPUT) break
                read += result
                // Short reads keep filling the same step. Sniffing runs only once a whole step is
                // filled.
                if (read < probeReadSize) continue
                config = ContainerSniffer.sniff(buffer, read)
                if (config != null) break
                // The step end grows by ProbeStep: 262144, 524288, and so on up to 2097152. The
                // loop therefore sniffs at most eight times.
                probeReadSize = minOf(MaxRead, probeReadSize + ProbeStep)
            }
        } finally {
            // The source is closed even if open or read throws. A failure while closing is
            // swallowed, so it cannot replace the probe's result or the original exception.
            runCatching { CompositeDataSourceFactory.closeSource(dataSource) }
        }
        // This gives bytes left by an early end of input, including an unfilled step or zero
        // bytes, one final sniff. It is skipped after cancellation.
        if (config == null && !cancelled) {
            config = ContainerSniffer.sniff(buffer, read)
        }
        // Timber applies this tag only to the next log call made on the same thread.
        Timber.tag("EngineSwitch")
        Timber.i(
            "[EngineProbe] event=DV_CONFIG bytes=%d found=%s container=%s compat=%s cancelled=%s",
            read, config != null, config?.container ?: "none", config?.blCompatibilityId ?: "unknown", cancelled,
        )
        return config?.blCompatibilityId
    }

    companion object {
        /**
         * The buffer size and the maximum number of bytes probed: 2 MiB.
         */
        private const val MaxRead = 2 * 1024 * 1024
        private const val ProbeStep = 256 * 1024
    }

    @Composable
    fun Label() {
        // Shows the name of the RichKeyword payload as a padded label in the palette's onSurface
        // color at 88% alpha.
        val uri = payload as RichKeyword
        Text(
            uri.name,
            Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            ColorsAccessor.currentPalette().onSurface.copy(alpha = 0.88f),
            13.sp,
        )
    }

    @Composable
    fun TrailingButton() {
        @Suppress("UNCHECKED_CAST")
        val state = payload as MutableState<Boolean>
        // remember keeps one click lambda across recompositions. Clicking sets the shared payload
        // state to false.
        val onClick = remember { { state.value = false } }
        f0_2.c(onClick = onClick, content = FilesComposableSlots.getTrailingSlot())
    }

    @Composable
    fun Host() {
        // Expects a String payload, such as the tag passed to the secondary constructor, and
        // passes it to MainNavHost as the section.
        val section = payload as String
        NavHelpers.MainNavHost(section)
    }
}
