/*
 * Holds a keyword as a required numeric id and non-null name.
 */
package com.garretec.tv.data.api

data class TmdbKeyword(
    val id: Int,
    val name: String
)
