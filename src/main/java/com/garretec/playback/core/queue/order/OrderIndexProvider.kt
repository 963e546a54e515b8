/*
 * Declares OrderIndexProvider as an interface with no members of its own.
 */
package com.garretec.playback.core.queue.order

public interface OrderIndexProvider
