/*
 * Produces one of two results chosen by kind, and payload must match that kind or the unchecked
 * casts throw ClassCastException.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.api.TmdbPersonCast
import com.garretec.tv.data.database.entity.ScrapePhase

/**
 * 按 [kind] 分派：0 更新扫描状态的刮削阶段；其余将选中的 cast 转换为
 * "tmdb://type/id" 形式后交给回调。
 */
class CastSelectHandler(
    val kind: Int,
    val payload: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Returns a new ScanState, so the caller must keep the result.
            0 -> (p1 as ScanState).copy(scrapePhase = payload as ScrapePhase)
            else -> {
                val c = p1 as TmdbPersonCast
                val id = "tmdb://${c.media_type}/${c.id}"
                (payload as (String, Any?) -> Any?)(id, null)
                Unit
            }
        }
    }
}
