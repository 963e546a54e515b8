/*
 * Returns, by kind, the result of one of three parameterless SDK calls or, for kind 2, the
 * SubtitleExtractor resolved from Koin's global root scope.
 */
package app.dispatch

import com.garretec.tv.data.subtitle.SubtitleExtractor
import org.jellyfin.sdk.api.sockets.data.a
import org.jellyfin.sdk.model.api.MediaStreamProtocol
import org.jellyfin.sdk.model.api.request.GetVideoStreamDeprecatedRequest
import org.koin.core.context.GlobalContext

class AlipayGatewayCreator(val kind: Int) : Function0<Any?> {
	override fun invoke(): Any? = when (kind) {
		0 -> a()
		1 -> GetVideoStreamDeprecatedRequest.a()
		// Koin's get throws when no matching definition is registered.
		2 -> GlobalContext.get().scopeRegistry.rootScope
			.get<SubtitleExtractor>(SubtitleExtractor::class, null, null)
		else -> MediaStreamProtocol.a()
	}
}
