/*
 * Holds a notification message, its dismiss callback and a public flag.
 */
package com.garretec.tv.data.model

data class AppNotification(
	val message: String,
	val dismiss: () -> Unit,
	val `public`: Boolean
)
