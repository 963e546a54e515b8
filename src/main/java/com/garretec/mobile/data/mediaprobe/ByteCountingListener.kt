package com.garretec.mobile.data.mediaprobe

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.util.concurrent.atomic.AtomicLong

/** Adds every transferred byte count to [bytes]. */
class ByteCountingListener(private val bytes: AtomicLong) : TransferListener {
    override fun e(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = Unit

    override fun c(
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
        // Loading threads may add while the prober reads the total in finally; the atomic add
        // keeps the sum exact.
        bytes.addAndGet(bytesTransferred.toLong())
    }

    override fun f(
        source: DataSource,
        dataSpec: DataSpec,
    ) = Unit
}
