/*
 * Holds one actor's id, name, optional character and order.
 */
package com.garretec.tv.data.scraper

data class StoredActor(
    val id: Int,
    val name: String,
    val character: String?,
    val order: Int
)
