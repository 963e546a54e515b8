/*
 * Describes one drive type with its label, icon, route and membership feature type.
 */
package com.garretec.tv.data.cloud

data class CloudDriveDescriptor(
    val type: CloudDriveType,
    val labelRes: Int,
    val iconAsset: String? = null,
    val iconResId: Int = 0,
    val routeName: String,
    val membershipFeatureType: String
)
