/*
 * Holds actors and directors as two nullable JSON strings.
 */
package com.garretec.tv.data.database.dao

data class PeopleJsonResult(
    val actorsJson: String?,
    val directorsJson: String?
)
