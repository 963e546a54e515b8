/*
 * Reply body from the log upload endpoint: success flag, message, optional file name.
 */
package com.garretec.mobile.data.log

data class UploadResponse(
    val success: Boolean,
    val message: String,
    val fileName: String? = null,
)
