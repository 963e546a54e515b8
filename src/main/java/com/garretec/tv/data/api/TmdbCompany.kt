/*
 * Company record whose logo path may be absent and defaults to null.
 */
package com.garretec.tv.data.api

data class TmdbCompany(
    val id: Int,
    val name: String,
    val logo_path: String? = null,
    val origin_country: String
)
