package com.garretec.mobile.ui.player

/** Steps from a throwable to its direct cause. */
internal val throwableCause: (Throwable) -> Throwable? = { it.cause }

/**
 * Accepts only ASCII '0' to '9'; other Unicode digits are rejected.
 */
internal val isAsciiDigit: (Char) -> Boolean = { it in '0'..'9' }
