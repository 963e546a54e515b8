/*
 * Arity 0 calls l on an ApiClient; any other arity returns the candidateId of a SubtitleCandidate.
 */
package app.functions

import com.garretec.tv.data.subtitle.SubtitleCandidate
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.l

class ApiClientOrSubtitleFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).l()
        else -> (p1 as SubtitleCandidate).candidateId
    }
}
