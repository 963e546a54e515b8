/*
 * A person's profile; cast is filled when the response includes works, as from combined_credits.
 */
package com.garretec.tv.data.api

data class TmdbPersonResponse(
    val id: Int,
    val name: String,
    val biography: String? = null,
    val birthday: String? = null,
    val deathday: String? = null,
    val place_of_birth: String? = null,
    val known_for_department: String? = null,
    val profile_path: String? = null,
    val cast: List<TmdbPersonCast>? = null
)
