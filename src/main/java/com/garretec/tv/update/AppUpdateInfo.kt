/*
 * Holds an app update check's result: whether an update exists, whether it is forced or skippable,
 * and optional version, description and install URL details.
 */
package com.garretec.tv.update

data class AppUpdateInfo(
    val hasUpdate: Boolean,
    val forced: Boolean,
    val allowSkip: Boolean,
    val versionName: String?,
    val versionCode: Int?,
    val updateDescription: String?,
    val installUrl: String?
)
