/*
 * Turns a stream URL into a local proxy URL; each call builds a new upstream factory from the
 * composite data source and its last request snapshot.
 */
package com.garretec.mobile.di

import android.net.Uri
import com.garretec.mobile.ui.player.engine.LocalStreamProxy
import com.garretec.mobile.ui.player.engine.ProxyUpstreamFactory
import app.playback.datasource.CompositeDataSourceFactory

/**
 * Hands a playable URL to the local stream proxy, passing the file extension of its last
 * path segment along with the upstream factory.
 */
class StreamUrlResolver(
    private val proxy: LocalStreamProxy,
    private val dataSource: CompositeDataSourceFactory,
) : (String) -> String {
    override fun invoke(url: String): String {
        val uri = Uri.parse(url)
        val upstreamFactory = ProxyUpstreamFactory(dataSource, uri, dataSource.lastRequestSnapshot)

        // For a last segment "movie.mkv" this passes "mkv"; a segment with no dot yields "", and a
        // URL with no path segments passes null.
        return proxy.createProxyUrl(upstreamFactory, uri.lastPathSegment?.substringAfterLast('.', ""))
    }
}
