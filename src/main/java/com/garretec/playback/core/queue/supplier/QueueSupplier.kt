/*
 * Declares QueueSupplier as an interface with no members of its own.
 */
package com.garretec.playback.core.queue.supplier

public interface QueueSupplier
