/*
 * Pairs a remote device name with its playedAt value.
 */
package com.garretec.mobile.data.garretec.progress

data class RemoteProgressHint(
    val deviceName: String,
    val playedAt: Long,
)
