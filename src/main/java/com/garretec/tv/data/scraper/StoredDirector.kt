/*
 * Holds one director's id and name as a value-compared record.
 */
package com.garretec.tv.data.scraper

data class StoredDirector(
    val id: Int,
    val name: String
)
