/*
 * A bag of values keyed by string, filled by extensions such as setMediaStream.
 */
package com.garretec.playback.core.element

/**
 * An item of playback (a queue entry): holds the values that other parts of the playback core
 * attach to it, by key, such as its media stream.
 */
open class PlaybackElement {
    private val elements = HashMap<String, Any>()

    operator fun get(key: String): Any? = elements[key]

    /**
     * Null removes the key, so get gives null for unset and cleared keys alike.
     */
    operator fun set(key: String, value: Any?) {
        if (value == null) elements.remove(key) else elements[key] = value
    }
}
