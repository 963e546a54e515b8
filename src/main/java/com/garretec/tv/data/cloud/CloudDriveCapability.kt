/*
 * Records whether a cloud drive can list files and play them.
 */
package com.garretec.tv.data.cloud

data class CloudDriveCapability(
    val canList: Boolean,
    val canPlay: Boolean,
    val reason: String? = null,
    val setupGuide: SetupGuide? = null,
    val raw: Map<String, String> = emptyMap()
) {
    /**
     * Leaves out setupGuide and raw.
     */
    fun summary(): String = "canList=$canList, canPlay=$canPlay, reason=$reason"
}
