package com.garretec.tv.auth.repository

import org.jellyfin.sdk.Jellyfin
import org.jellyfin.sdk.model.ServerVersion

/**
 * Repository to get the current server information.
 */
interface ServerRepository {
	companion object ServerVersions {
		/**
		 * The build number is dropped, so only major, minor and patch remain.
		 */
		val minimumServerVersion: ServerVersion = Jellyfin.minimumVersion.copy(build = null)
		val recommendedServerVersion: ServerVersion = Jellyfin.apiVersion.copy(build = null)

		private val upcomingMinimumServerVersion: ServerVersion = ServerVersion(
			major = 10,
			minor = 11,
			patch = 0,
		)
	}
}
