/*
 * Puts four small lambdas behind one selector, and each casts its untyped argument to the type its
 * case needs. The last case turns an IndexedValue holding a subtitle candidate into a single
 * display line.
 */
package app.functions

import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.tv.data.subtitle.SubtitleCandidate
import navtypes.NavArgType
import org.jellyfin.sdk.api.client.extensions.e0

/**
 * Case 0 reads an API accessor from an ApiClient, case 1 returns a version key, case 2 sets a nav
 * argument's type; otherwise formats a numbered subtitle candidate line.
 */
class MediaVersionFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).e0()
            1 -> (p1 as MediaVersion).versionKey
            2 -> {
                val quickConfig =
                    p1 as androidx.navigation.NavArgumentBuilder
                quickConfig.a.a = NavArgType.StringType
                Unit
            }

            else -> {
                val quickConfig = p1 as IndexedValue<*>
                // IndexedValue indices start at zero, so the shown number is one-based: index 0
                // displays as 1.
                val index = quickConfig.index + 1
                val candidate = quickConfig.value as SubtitleCandidate
                val language = candidate.language
                val format = candidate.format.label
                val downloadCount = candidate.downloadCount
                val rating = candidate.rating
                val comment = candidate.comment
                // A null comment appends nothing; otherwise a labelled remark follows. For
                // example, index 2 yields a line starting "3. ", then the file name and the
                // bracketed language.
                val line =
                    "$index. ${candidate.fileName} [$language] $format (下载:$downloadCount 评分:$rating)" +
                        (comment?.let { " 备注:$it" } ?: "")
                line
            }
        }
}
