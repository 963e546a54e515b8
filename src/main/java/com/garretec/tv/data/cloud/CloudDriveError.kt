/*
 * An IOException carrying an error type, numeric code and optional setup guide for cloud drive
 * failures.
 */
package com.garretec.tv.data.cloud

import java.io.IOException

data class CloudDriveError(
    val errorType: ErrorType,
    val code: Int,
    override val message: String,
    val setupGuide: SetupGuide? = null
) : IOException(message)
