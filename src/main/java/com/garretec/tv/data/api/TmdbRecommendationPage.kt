/*
 * A page of recommended or similar titles; results stays null when absent.
 */
package com.garretec.tv.data.api

data class TmdbRecommendationPage(
    val page: Int = 1,
    val results: List<TmdbRecommendationItem>? = null
)
