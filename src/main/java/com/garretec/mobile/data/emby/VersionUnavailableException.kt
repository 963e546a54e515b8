package com.garretec.mobile.data.emby

/**
 * 所选版本不可用时抛出，携带版本标识与原因。
 */
class VersionUnavailableException(
    val versionKey: String,
    val reason: String
) : IllegalStateException("该版本已不可用，请返回重新选择 ($reason)")
