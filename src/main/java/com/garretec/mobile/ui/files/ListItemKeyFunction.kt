/*
 * Supplies a list key function that returns null for every index.
 */
package com.garretec.mobile.ui.files

object ListItemKeyFunction : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return null
    }
}
