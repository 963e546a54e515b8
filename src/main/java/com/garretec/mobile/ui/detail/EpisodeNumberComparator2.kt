/*
 * Orders TMDB episode briefs by ascending episode_number, so sorting puts episode 1 before episode
 * 2 whatever the input order.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbEpisodeBrief
import java.util.Comparator

class EpisodeNumberComparator2 : Comparator<TmdbEpisodeBrief> {
    override fun compare(
        first: TmdbEpisodeBrief,
        second: TmdbEpisodeBrief
    ): Int {
        return compareValues(first.episode_number, second.episode_number)
    }
}
