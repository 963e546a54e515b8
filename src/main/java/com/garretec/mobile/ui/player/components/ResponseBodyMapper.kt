/*
 * Maps one argument by kind. Kind 0 returns a SubtitleUiItem's id, and any other kind passes
 * OutgoingContent to ApplicationResponseFunctionsKt.a. An argument of the wrong type throws
 * ClassCastException.
 */
package com.garretec.mobile.ui.player.components

import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem
import io.ktor.http.content.OutgoingContent
import io.ktor.server.response.ApplicationResponseFunctionsKt

// One class serves two lambdas, picked by kind.
internal class ResponseBodyMapper(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as SubtitleUiItem).id
        else -> ApplicationResponseFunctionsKt.a(p1 as OutgoingContent)
    }
}
