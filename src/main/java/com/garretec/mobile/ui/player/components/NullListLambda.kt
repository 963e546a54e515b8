package com.garretec.mobile.ui.player.components

/**
 * Always yields null; the episode rows use it as their content type.
 */
object NullListLambda : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
