/*
 * Keeps a running total of the bytes that Media3 data sources report through TransferListener
 * callbacks, adding each chunk to a caller-supplied AtomicLong. Only onBytesTransferred does any
 * work, and the other callbacks do nothing.
 */
package com.garretec.mobile.data.mediaprobe

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.util.concurrent.atomic.AtomicLong

/** Adds every transferred byte count to [bytes]. */
class ByteCountingListener(private val bytes: AtomicLong) : TransferListener {
    override fun onTransferInitializing(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = Unit

    override fun onTransferStart(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = Unit

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int,
    ) {
        // addAndGet keeps the total consistent if callbacks come from several threads, and
        // widening the Int chunk to Long stops large totals from overflowing.
        bytes.addAndGet(bytesTransferred.toLong())
    }

    override fun onTransferEnd(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = Unit
}
