/*
 * Defines QueueElement as a PlaybackElement subclass that adds no members of its own.
 */
package com.garretec.playback.core.queue

import com.garretec.playback.core.element.PlaybackElement

public class QueueElement : PlaybackElement() {
}
