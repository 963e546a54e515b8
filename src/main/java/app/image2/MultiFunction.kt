package app.image2

import android.content.Context
import app.json.model.ReaderOptions
import app.media.EpisodeInfo
import com.garretec.mobile.ui.detail.DetailViewModel

// Small functions selected by [kind]: 0 reads the display density,
// 1 configures reader options, anything else maps an episode.
class MultiFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            // Returns a boxed Float; throws ClassCastException if obj is not a Context.
            0 -> return (obj as Context).resources.displayMetrics.density
            1 -> {
                val options = obj as ReaderOptions
                options.showFooters = true
                options.compact = true
                options.darkMode = true
                // Options are changed in place; Unit only fills the Any? result.
                return Unit
            }
            else -> return DetailViewModel.mapEpisode(obj as EpisodeInfo)
        }
    }
}
