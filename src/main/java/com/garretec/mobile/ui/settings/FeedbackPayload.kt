/*
 * Holds one feedback submission: its type and text, an optional contact, and platform, app, OS,
 * device and language details.
 */
package com.garretec.mobile.ui.settings

public data class FeedbackPayload(
    val type: String,
    val content: String,
    val contact: String?,
    val platform: String,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val language: String,
    val deviceId: String
)
