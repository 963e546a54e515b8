/*
 * Holds a label and value, with an optional click action and arrow description.
 */
package com.garretec.mobile.ui.detail.components

internal data class DetailInfoRow(val label: String, val value: String, val onClick: (() -> Unit)? = null, val arrowDesc: String? = null)
