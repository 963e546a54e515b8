/*
 * Holds a file's numeric id and its path, serialized with kotlinx.serialization.
 */
package com.garretec.tv.data.network.baidu.dto

import kotlinx.serialization.Serializable

/**
 * Keys stay "fsId" and "path", and both are required when decoding.
 */
@Serializable
data class BaiduFileExtra(
    val fsId: Long,
    val path: String
)
