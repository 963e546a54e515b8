/*
 * Dispatches a one-argument callback by kind. Kind 0 forwards a packed offset to a
 * TextDragObserver held in target. Kind 1 handles a similar-item click by turning the item into a
 * navigation target and calling the (String, String?) callback held in target. Any other kind runs
 * the series episode query, with target as the series key and p1 as the connection, and returns
 * its result.
 */
package app.ui

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.sqlite.SQLiteConnection
import app.geometry.PackedOffset
import app.logging.Logger
import com.garretec.mobile.ui.navigation.MediaNavigationTarget
import com.garretec.mobile.ui.navigation.toMediaNavigationTarget
import com.garretec.tv.data.database.dao.HistoryDao_Impl
import com.garretec.tv.data.model.UnifiedMediaItem

class DispatchingClickLambda(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val longPress = p1 as PackedOffset
            (target as TextDragObserver).a(longPress.packedValue, SelectionAdjustment.a_2.a)
            Unit
        }
        1 -> {
            // Similar content item click callback
            val similarItem = p1 as UnifiedMediaItem
            // This local target shadows the field, so the navigation callback below is reached
            // through this.target.
            val target: MediaNavigationTarget = similarItem.toMediaNavigationTarget()
            // Meta-only targets are only logged, so clicking them never calls the callback.
            if (target.isMetaOnly()) {
                Logger.instance.debug("[DetailScreen] Similar MetaOnly clicked (no nav): id=${similarItem.getId()}")
            } else {
                Logger.instance.debug(
                    "[DetailScreen] Similar item clicked: id=${similarItem.getId()}, " +
                        "target=${target.getItemId()}, embySourceId=${target.getEmbySourceId()}"
                )
                (this.target as (String, String?) -> Unit)(
                    target.getItemId(),
                    target.getEmbySourceId()
                )
            }
            Unit
        }
        else -> {
            HistoryDao_Impl.queryLatestEpisodeBySeries(this.target as String, p1 as SQLiteConnection)
        }
    }
}
