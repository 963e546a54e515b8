package com.garretec.tv.util

import java.net.URLDecoder

object PathTraversalGuard {

	fun hasParentTraversal(path: String): Boolean {
		var current = path
		// Check the raw path and each URL-decoded form so encoded ".." segments are caught too
		repeat(MAX_DECODE_ROUNDS + 1) {
			if (current.split('/', '\\').any { segment -> segment.trim() == ".." }) {
				return true
			}
			val nextDecoded = try {
				URLDecoder.decode(current, Charsets.UTF_8.name())
			} catch (_: IllegalArgumentException) {
				return false
			}
			// An unchanged decode means no encoded layers remain to check.
			if (nextDecoded == current) return false
			current = nextDecoded
		}
		return false
	}

	/**
	 * The raw path plus two decoded forms are checked; a third decode is never inspected.
	 */
	private const val MAX_DECODE_ROUNDS = 2
}
