package com.garretec.tv.data.network.webdav

interface WebDavClient {
    suspend fun testConnection(config: ServerConfig): ConnectionTestResult
    /**
     * Lists one folder, given relative to the connected base URL ("" is the root).
     */
    suspend fun headRequest(path: String): List<WebDavFile>
    fun normalizeUrl(url: String): String
}
