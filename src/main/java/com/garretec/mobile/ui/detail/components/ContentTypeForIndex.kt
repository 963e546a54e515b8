/*
 * Same index-to-item contentType lookup; any index outside items throws.
 */
package com.garretec.mobile.ui.detail.components

class ContentTypeForIndex(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
    ) : Function1<Int, Any?> {
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
