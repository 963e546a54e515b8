/*
 * Describes a remote file entry in Gson-mapped form: its id, parent id, name, size, etag and a
 * numeric category, each optional and null by default.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123RemoteUrl(
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("parentFileId") val parentFileId: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("size") val size: Long? = null,
    @SerializedName("etag") val etag: String? = null,
    @SerializedName("category") val category: Int? = null
)
