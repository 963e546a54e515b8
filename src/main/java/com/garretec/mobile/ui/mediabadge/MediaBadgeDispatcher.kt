package com.garretec.mobile.ui.mediabadge

import U0.F_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.garretec.mobile.domain.mediabadge.MediaBadge
import io.ktor.http.cio.HttpHeadersMap

// Kind 0 labels a badge's semantics; any other kind looks up an entry of the headers map by index.
class MediaBadgeDispatcher(val kind: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> {
                // Kind 0 needs a MediaBadge target and a SemanticsPropertyReceiver value, and
                // other types throw ClassCastException.
                val receiver = value as SemanticsPropertyReceiver
                F_2.c(receiver, (target as MediaBadge).label)
                // Returns Unit rather than the result of the label call.
                Unit
            }
            else -> HttpHeadersMap.c(target as HttpHeadersMap, value as Int)
        }
}
