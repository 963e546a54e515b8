/*
 * Builds each data source from the ProbeTarget's own factory, then attaches a ByteCountingListener
 * that is handed the shared AtomicLong before the source is returned. Every source created by one
 * factory instance therefore reports to the same counter.
 */
package com.garretec.mobile.data.mediaprobe;

import androidx.media3.datasource.DataSource;

import java.util.concurrent.atomic.AtomicLong;

// Wraps the upstream factory so every created source counts transferred bytes.
public final class ProbeDataSourceFactory implements DataSource.Factory {
    @Override public final DataSource createDataSource() {
        DataSource dataSource = upstream.getDataSourceFactory().createDataSource();
        // The listener is attached before the caller can open the source, so it is registered
        // before any transfer begins.
        dataSource.addTransferListener(new ByteCountingListener(byteCounter));
        return dataSource;
    }
    public final ProbeTarget upstream;
    /**
     * The same AtomicLong instance is passed to the listener of every source this factory creates.
     */
    public final AtomicLong byteCounter;
    public ProbeDataSourceFactory(ProbeTarget upstream, AtomicLong byteCounter) {
        this.upstream = upstream;
        this.byteCounter = byteCounter;
    }
}
