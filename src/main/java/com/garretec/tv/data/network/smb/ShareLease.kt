/*
 * Wraps a leased SMB share so that releasing it is one close call, safe to repeat.
 */
package com.garretec.tv.data.network.smb

import com.hierynomus.smbj.share.DiskShare
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A share held for playback (SmbConnectionPool.acquireShareLease). close() runs onRelease once;
 * the share itself is closed too only when closeShare is set.
 */
class ShareLease(
    val share: DiskShare,
    private val closeShare: Boolean,
    private val onRelease: () -> Unit,
) : Closeable {
    private val released = AtomicBoolean(false)

    override fun close() {
        // Only the first close, from any thread, passes; later calls return at once.
        if (!released.compareAndSet(false, true)) return
        try {
            if (closeShare) share.close()
        } finally {
            // In finally, so onRelease still runs when closing the share throws.
            onRelease()
        }
    }
}
