/*
 * One step in a directory path: a possibly null folder id and its name.
 */
package com.garretec.tv.data.cloud.pan123

import com.google.gson.annotations.SerializedName

data class Pan123DirectoryNode(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String
)
