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
        get() = ImmutableSetOf.firstKey(name = "simkl", fallbackKey = "")

    val TRAKT_CLIENT_ID: String
        get() = ImmutableSetOf.firstKey(name = "trakt", fallbackKey = null)

    val TMDB: String
        get() = ImmutableSetOf.firstKey(name = "tmdb", fallbackKey = tmdbFallback)

    val OPENSUBTITLES: String
        get() = ImmutableSetOf.firstKey(name = "opensubtitles", fallbackKey = openSubTitlesFallback())

    val FANART: String
        get() = ImmutableSetOf.firstKey(name = "fanart", fallbackKey = fanartFallback)

    val ZHIPU: String
        get() = ImmutableSetOf.nextKey(name = "zhipu", fallbackKey = zhipuFallback)

    val HUNYUAN: String
        get() = ImmutableSetOf.nextKey(name = "hunyuan", fallbackKey = hunyuanFallback)

    val OMDB: String
        get() = ImmutableSetOf.firstKey(name = "omdb", fallbackKey = omdbFallback)

    val SILICONFLOW: String
        get() = ImmutableSetOf.nextKey(name = "siliconflow", fallbackKey = siliconFlowFallback)

    fun tmdbKeys(): List<String> = ImmutableSetOf.keysFor(name = "tmdb", fallbackKey = tmdbFallback)

    fun omdbKeys(): List<String> = ImmutableSetOf.keysFor(name = "omdb", fallbackKey = omdbFallback)

    fun fanartKeys(): List<String> = ImmutableSetOf.keysFor(name = "fanart", fallbackKey = fanartFallback)

    fun zhipuKeys(): List<String> = ImmutableSetOf.keysFor(name = "zhipu", fallbackKey = zhipuFallback)

    fun hunyuanKeys(): List<String> = ImmutableSetOf.keysFor(name = "hunyuan", fallbackKey = hunyuanFallback)

    fun siliconFlowKeys(): List<String> = ImmutableSetOf.keysFor(name = "siliconflow", fallbackKey = siliconFlowFallback)

    fun traktKeys(): List<String> = ImmutableSetOf.keysFor(name = "trakt", fallbackKey = null)

    fun openSubtitlesKeys(): List<String> =
        ImmutableSetOf.keysFor(name = "opensubtitles", fallbackKey = openSubTitlesFallback())
}
