package episode

import com.garretec.mobile.ui.player.models.EpisodeItem

/** Selects an episode's season number. */
class EpisodeSeasonSelector : Function1<EpisodeItem, Int?> {
    /**
     * Returns seasonNumber as is, so a null season passes through unchanged.
     */
    override fun invoke(item: EpisodeItem): Int? = item.seasonNumber
}
