/*
 * Resolves EmbyApiClient instances through Koin from three credential strings, and builds an
 * episode-group button label as either a single episode or a range.
 */
package com.garretec.mobile.di

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.ui.detail.models.EpisodeGroup
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.resources.StringResources

/** Resolves an [EmbyApiClient] from Koin for the given server credentials. */
class EmbyClientFactory(
    private val scope: Scope
) : (String, String, String) -> EmbyApiClient {
    override fun invoke(serverUrl: String, accessToken: String, sid: String): EmbyApiClient {
        // Koin parameters are positional, so serverUrl, accessToken and sid must stay in the order
        // the EmbyApiClient definition reads them.
        return scope.get {
            parametersOf(serverUrl, accessToken, sid)
        }
    }
}

/** Button label for an episode group: a single episode or a range. */
fun episodeGroupButtonContent(group: EpisodeGroup): @Composable RowScope.() -> Unit = {
    val text = if (group.startEpisode == group.endEpisode) {
        // For example, start 3 and end 3 use the single format with 3, while start 3 and end 6 use
        // the group format with 3 and 6.
        stringResource(StringResources.episode_single_format, group.startEpisode)
    } else {
        stringResource(StringResources.episode_group_format, group.startEpisode, group.endEpisode)
    }
    Text(text, fontSize = 14.sp, maxLines = 1)
}
