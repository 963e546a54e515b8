package com.garretec.tv.util

/**
 * Provides API keys for the supported services; fallback values are decoded from SecretKeys.
 */
object ApiKeys {
    private val fanartFallback by lazy { SecretKeys.decode("") }
    private val hunyuanFallback by lazy { SecretKeys.decode("") }
    private val omdbFallback by lazy { SecretKeys.decode("") }
    private fun openSubTitlesFallback() = openSubtitlesFallback
    private val openSubtitlesFallback by lazy {
        SecretKeys.decode("")
    }
    val PGYER_API: String
        get() = pgyerApiFallback
    val PGYER_APP: String
        get() = pgyerAppFallback
    private val pgyerApiFallback by lazy { SecretKeys.decode("") }
    private val pgyerAppFallback by lazy { SecretKeys.decode("") }
    private val siliconFlowFallback by lazy {
        SecretKeys.decode("")
    }
    private val tmdbFallback by lazy { SecretKeys.decode("") }
    private val zhipuFallback by lazy { SecretKeys.decode("") }

    const val SIMKL_RATING_ENABLED = true

    const val TRAKT_RATING_ENABLED = false

    val SIMKL_CLIENT_ID: String
        get() = ProviderKeys.firstKey(provider = "simkl", fallback = "")

    val TRAKT_CLIENT_ID: String
        get() = ProviderKeys.firstKey(provider = "trakt", fallback = null)

    val TMDB: String
        get() = ProviderKeys.firstKey(provider = "tmdb", fallback = tmdbFallback)

    val OPENSUBTITLES: String
        get() = ProviderKeys.firstKey(provider = "opensubtitles", fallback = openSubTitlesFallback())

    val FANART: String
        get() = ProviderKeys.firstKey(provider = "fanart", fallback = fanartFallback)

    val ZHIPU: String
        get() = ProviderKeys.nextKey(provider = "zhipu", fallback = zhipuFallback)

    val HUNYUAN: String
        get() = ProviderKeys.nextKey(provider = "hunyuan", fallback = hunyuanFallback)

    val OMDB: String
        get() = ProviderKeys.firstKey(provider = "omdb", fallback = omdbFallback)

    val SILICONFLOW: String
        get() = ProviderKeys.nextKey(provider = "siliconflow", fallback = siliconFlowFallback)

    fun tmdbKeys(): List<String> = ProviderKeys.keysFor(provider = "tmdb", fallback = tmdbFallback)

    fun omdbKeys(): List<String> = ProviderKeys.keysFor(provider = "omdb", fallback = omdbFallback)

    fun fanartKeys(): List<String> = ProviderKeys.keysFor(provider = "fanart", fallback = fanartFallback)

    fun zhipuKeys(): List<String> = ProviderKeys.keysFor(provider = "zhipu", fallback = zhipuFallback)

    fun hunyuanKeys(): List<String> = ProviderKeys.keysFor(provider = "hunyuan", fallback = hunyuanFallback)

    fun siliconFlowKeys(): List<String> = ProviderKeys.keysFor(provider = "siliconflow", fallback = siliconFlowFallback)

    fun traktKeys(): List<String> = ProviderKeys.keysFor(provider = "trakt", fallback = null)

    fun openSubtitlesKeys(): List<String> =
        ProviderKeys.keysFor(provider = "opensubtitles", fallback = openSubTitlesFallback())
}
