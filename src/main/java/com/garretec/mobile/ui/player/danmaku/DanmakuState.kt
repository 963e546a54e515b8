/*
 * States of the danmaku panel, from idle or empty through loading and active display to errors and
 * the search stages; each data subclass carries what its stage shows, such as matches, local
 * files, anime results or episodes.
 */
package com.garretec.mobile.ui.player.danmaku

sealed class DanmakuState {
    object Idle : DanmakuState()
    object Empty : DanmakuState()
    data class Loading(val match: DanmakuMatch) : DanmakuState()
    data class Active(val match: DanmakuMatch, val danmakuCount: Int) : DanmakuState()
    data class Error(val message: String) : DanmakuState()
    data class SearchResult(val matches: List<DanmakuMatch>, val localFiles: List<DanmakuLocalFile>) : DanmakuState()
    data class AnimeSearchResults(val keyword: String, val animes: List<AnimeSearchResult>) : DanmakuState()
    /**
     * isLoading defaults to false, so a state built with only the episode list reads as finished.
     */
    data class EpisodesExpanded(val anime: AnimeSearchResult, val episodes: List<EpisodeInfo>, val isLoading: Boolean = false) : DanmakuState()
}
