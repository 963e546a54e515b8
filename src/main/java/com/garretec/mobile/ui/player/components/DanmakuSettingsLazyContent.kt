/*
 * Fills a lazy list for the danmaku panel by branching on the runtime type of the session state.
 * The optional leading row, the toggle header and the local-load and settings rows come first in
 * every state. After them, AnimeSearchResults adds anime rows, EpisodesExpanded adds an entry row
 * and then either a loading row or episode rows, SearchResult adds match and local-file sections,
 * and Error adds one header row. Per-row click handlers are remembered action objects keyed on the
 * callback and the row's item, so each is rebuilt only when one of them changes.
 */
package com.garretec.mobile.ui.player.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.player.danmaku.AnimeSearchResult
import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import com.garretec.mobile.ui.player.danmaku.DanmakuSessionState
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.player.danmaku.EpisodeInfo
import resources.StringResources

/**
 * Builds the danmaku panel list: the toggle and action rows first, then the rows
 * that belong to the current session state.
 */
class DanmakuSettingsLazyContent(val danmakuEnabled: Boolean, val sessionState: DanmakuSessionState, val settings: DanmakuSettings, val onToggleDanmaku: () -> Unit, val onRefresh: () -> Unit, val onReload: () -> Unit, val onExpandAnime: (AnimeSearchResult) -> Unit, val onStopSession: () -> Unit, val onRemoveDanmaku: (EpisodeInfo) -> Unit, val onLoadRemoteDanmaku: (DanmakuMatch) -> Unit, val loadedLocalDanmakuUri: String?, val onLoadLocalFile: (context: Context, uri: Uri) -> Unit) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyList: LazyListScope) {
        // This check uses the danmakuEnabled constructor flag, not settings.isEnabled, which
        // drives the toggle below.
        if (danmakuEnabled) {
            lazyList.item(content = PlayerComposableSingletons.itemLeadingContent)
        }

        lazyList.item {
            // The toggle's third argument is true when settings.isEnabled is false; the fourth is
            // always false.
            sectionHeader(stringResource(StringResources.danmaku_close), onToggleDanmaku, !settings.isEnabled, false)
        }
        lazyList.DanmakuLoadLocalItem(onRefresh)
        lazyList.DanmakuSettingsItem(onReload)
        // A state that matches none of the four tested types adds no rows past the fixed ones.
        val danmaku = sessionState
        if (danmaku is DanmakuSessionState.AnimeSearchResults) {
            if (danmaku.animes.isNotEmpty()) {
                lazyList.item(content = PlayerComposableSingletons.lazyListSpacerContent)
                val animes = danmaku.animes
                // Keys come from DanmakuItemIdFunction and must be unique within the list, since
                // the lazy list rejects repeated keys.
                lazyList.items(animes, key = DanmakuItemIdFunction(), contentType = NullContentTypeProvider) { anime ->
                    animeRow(anime, remember(onExpandAnime, anime) { ExpandAnimeAction(onExpandAnime, anime) })
                }
            }
        } else {
            if (danmaku is DanmakuSessionState.EpisodesExpanded) {
                lazyList.DanmakuEntryItem(onStopSession, danmaku)
                // While loading, one loading row replaces both the episodes header and the episode
                // rows.
                if (danmaku.isLoading) {
                    lazyList.item(content = PlayerComposableSingletons.loadingContent)
                } else {
                    lazyList.item(content = PlayerComposableSingletons.episodesHeaderContent)
                    val episodes = danmaku.episodes
                    lazyList.items(episodes, key = DanmakuItemTextMapper(), contentType = NullListLambda) { episode ->
                        DanmakuEpisodeItem(episode, onRemoveDanmaku)
                    }
                }
            } else {
                if (danmaku is DanmakuSessionState.SearchResult) {
                    if (danmaku.matches.isNotEmpty()) {
                        lazyList.item(content = PlayerComposableSingletons.matchesHeaderContent)
                        val matches = danmaku.matches
                        // Match rows have no key, so each row is identified by its position.
                        lazyList.items(matches, contentType = NullItemKeyFunction) { match ->
                            danmakuMatchItem(match, sessionState is DanmakuSessionState.Active && (sessionState as DanmakuSessionState.Active).match.id == match.id, remember(onLoadRemoteDanmaku, match) { LoadRemoteDanmakuAction(onLoadRemoteDanmaku, match) })
                        }
                    }
                    // This is checked separately from the matches, so both sections can appear,
                    // matches first, or either can appear alone.
                    if (danmaku.localFiles.isNotEmpty()) {
                        lazyList.item(content = PlayerComposableSingletons.localFilesHeaderContent)
                        val localFiles = danmaku.localFiles
                        // A row shows as loaded when loadedLocalDanmakuUri equals the file's uri
                        // string, so a null value matches no row.
                        lazyList.items(localFiles, contentType = NullItemKeyProvider) { file ->
                            localFileRow(file, loadedLocalDanmakuUri == file.uri.toString(), remember(onLoadLocalFile, file) { LocalFileLoadAction(onLoadLocalFile, file) })
                        }
                    }
                } else {
                    if (danmaku is DanmakuSessionState.Error) {
                        lazyList.item { DanmakuHeaderItem(danmaku) }
                    }
                }
            }
        }
    }
}
