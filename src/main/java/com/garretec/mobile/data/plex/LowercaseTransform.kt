/*
 * Wraps String.lowercase as a reusable function object from string to string.
 */
package com.garretec.mobile.data.plex

private class LowercaseTransform : (String) -> String {
    override fun invoke(s: String) = s.lowercase()
}
