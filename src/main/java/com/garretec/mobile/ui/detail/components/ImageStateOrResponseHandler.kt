/*
 * Maps a value according to a kind fixed at construction; kind 0 discards the value and yields
 * Unit.
 */
package com.garretec.mobile.ui.detail.components

import io.ktor.http.content.OutgoingContent
import io.ktor.server.response.b

internal class ImageStateOrResponseHandler(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Any other kind casts the value to OutgoingContent, which throws for other types, and
        // returns b's result.
        return when (kind) {
            0 -> Unit
            else -> b((value as OutgoingContent))
        }
    }
}
