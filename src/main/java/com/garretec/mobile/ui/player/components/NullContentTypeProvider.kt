package com.garretec.mobile.ui.player.components

/**
 * Gives every item a null content type, the lazy-list default value.
 */
object NullContentTypeProvider : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
