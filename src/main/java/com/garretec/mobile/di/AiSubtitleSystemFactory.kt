/*
 * Builds a SubtitleRepository for a Koin definition by resolving four dependencies from the scope:
 * OpenSubtitles, WebDAV, the SMB pool and the SMB config resolver. It logs a debug line before and
 * after each resolution and an info line once the object is built. The return type is Any, so the
 * Koin definition that uses this factory decides which type the result is bound to.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.subtitle.OpenSubtitlesClient
import com.garretec.tv.data.subtitle.SubtitleRepository
import timber.log.Timber
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implements Function2 so an instance can be passed straight in as a Koin definition lambda. The
 * params argument is never read.
 */
class AiSubtitleSystemFactory : Function2<Scope, ParametersHolder, Any?> {
	override fun invoke(
		scope: Scope,
		params: ParametersHolder
	): Any {
		val logger = Timber.Forest
		logger.d("[DI][MobileAppModule] Creating AiSubtitleSystemManager...")
		logger.d("[DI][MobileAppModule]   Resolving openSubtitlesClient...")
		// scope.get throws when a type has no definition. The last "Resolving" line without a
		// matching result line therefore shows which dependency failed.
		val openSubtitlesClient: OpenSubtitlesClient = scope.get(OpenSubtitlesClient::class, null, null)
		logger.d("[DI][MobileAppModule]   \u95b4?openSubtitlesClient: %s", openSubtitlesClient.toString())
		logger.d("[DI][MobileAppModule]   Resolving webDavClient...")
		val webDavClient: WebDavClientImpl = scope.get(WebDavClientImpl::class, null, null)
		logger.d("[DI][MobileAppModule]   \u95b4?webDavClient: %s", webDavClient.toString())
		logger.d("[DI][MobileAppModule]   Resolving smbConnectionPool...")
		val smbConnectionPool: SmbConnectionPool = scope.get(SmbConnectionPool::class, null, null)
		logger.d("[DI][MobileAppModule]   \u95b4?smbConnectionPool: %s", smbConnectionPool.toString())
		logger.d("[DI][MobileAppModule]   Resolving smbConfigResolver...")
		val smbConfigResolver: SmbConfigResolver = scope.get(SmbConfigResolver::class, null, null)
		logger.d("[DI][MobileAppModule]   \u95b4?smbConfigResolver: %s", smbConfigResolver.toString())
		// The log lines call this object AiSubtitleSystemManager, but it is a SubtitleRepository.
		// Its arguments must stay in this constructor order.
		val manager = SubtitleRepository(
			openSubtitlesClient,
			webDavClient,
			smbConnectionPool,
			smbConfigResolver
		)
		logger.i("[DI][MobileAppModule] \u95b4?AiSubtitleSystemManager created: %s", manager.toString())
		return manager
	}
}
