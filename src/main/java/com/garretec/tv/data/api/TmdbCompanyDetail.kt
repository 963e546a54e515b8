/*
 * Company detail record; unlike TmdbCompany, its origin country may also be null.
 */
package com.garretec.tv.data.api

data class TmdbCompanyDetail(
    val id: Int,
    val name: String,
    val logo_path: String? = null,
    val origin_country: String? = null
)
