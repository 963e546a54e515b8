package com.garretec.mobile.ui.detail.components

/** Formats a map entry as key:value. */
class MapEntryFormatter : (Map.Entry<Any?, Any?>) -> String {
    /**
     * Null keys or values print as the text "null", for example null:3.
     */
    override fun invoke(it: Map.Entry<Any?, Any?>): String = "${it.key}:${it.value}"
}
