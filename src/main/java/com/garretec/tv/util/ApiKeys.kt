/*
 * Exposes per-provider keys and key lists, passing a lazily decoded fallback for each provider to
 * ProviderKeys. Single-key getters use firstKey or nextKey, and the list functions use keysFor.
 * Each getter asks ProviderKeys again on every access, while each fallback is decoded only once.
 */
package com.garretec.tv.util

/**
 * Provides API keys for the supported services; fallback values are decoded from SecretKeys.
 */
object ApiKeys {
    /**
     * by lazy runs SecretKeys.decode once, on first access, and caches the result for later reads.
     */
    private val fanartFallback by lazy { SecretKeys.decode("") }
    private val hunyuanFallback by lazy { SecretKeys.decode("") }
    private val omdbFallback by lazy { SecretKeys.decode("") }
    private fun openSubTitlesFallback() = openSubtitlesFallback
    private val openSubtitlesFallback by lazy {
        SecretKeys.decode("")
    }
    /**
     * Unlike the provider getters, the PGYER values skip ProviderKeys and return the decoded
     * fallback directly.
     */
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

    /**
     * const vals are compile-time flags inlined at each use site, so changing them needs a rebuild
     * of the callers.
     */
    const val SIMKL_RATING_ENABLED = true

    const val TRAKT_RATING_ENABLED = false

    val SIMKL_CLIENT_ID: String
        get() = ProviderKeys.firstKey("simkl", "")

    /**
     * Trakt passes null instead of a decoded fallback, so only what ProviderKeys itself supplies
     * can come back.
     */
    val TRAKT_CLIENT_ID: String
        get() = ProviderKeys.firstKey("trakt", null)

    val TMDB: String
        get() = ProviderKeys.firstKey("tmdb", tmdbFallback)

    val OPENSUBTITLES: String
        get() = ProviderKeys.firstKey("opensubtitles", openSubTitlesFallback())

    val FANART: String
        get() = ProviderKeys.firstKey("fanart", fanartFallback)

    /**
     * ZHIPU, HUNYUAN and SILICONFLOW use nextKey rather than firstKey, so repeated reads go
     * through a different ProviderKeys call.
     */
    val ZHIPU: String
        get() = ProviderKeys.nextKey("zhipu", zhipuFallback)

    val HUNYUAN: String
        get() = ProviderKeys.nextKey("hunyuan", hunyuanFallback)

    val OMDB: String
        get() = ProviderKeys.firstKey("omdb", omdbFallback)

    val SILICONFLOW: String
        get() = ProviderKeys.nextKey("siliconflow", siliconFlowFallback)

    /**
     * Each list function pairs the same provider name and fallback as its single-key getter.
     */
    fun tmdbKeys(): List<String> = ProviderKeys.keysFor("tmdb", tmdbFallback)

    fun omdbKeys(): List<String> = ProviderKeys.keysFor("omdb", omdbFallback)

    fun fanartKeys(): List<String> = ProviderKeys.keysFor("fanart", fanartFallback)

    fun zhipuKeys(): List<String> = ProviderKeys.keysFor("zhipu", zhipuFallback)

    fun hunyuanKeys(): List<String> = ProviderKeys.keysFor("hunyuan", hunyuanFallback)

    fun siliconFlowKeys(): List<String> = ProviderKeys.keysFor("siliconflow", siliconFlowFallback)

    fun traktKeys(): List<String> = ProviderKeys.keysFor("trakt", null)

    fun openSubtitlesKeys(): List<String> =
        ProviderKeys.keysFor("opensubtitles", openSubTitlesFallback())
}
