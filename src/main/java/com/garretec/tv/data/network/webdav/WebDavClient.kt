package com.garretec.tv.data.network.webdav

interface WebDavClient {
    suspend fun testConnection(config: ServerConfig): ConnectionTestResult
    /**
     * The result is nullable, so callers must handle a missing value for the URL.
     */
    suspend fun headRequest(fileUrl: String): String?
    fun normalizeUrl(url: String): String
}
