/*
 * Maps one argument by kind: kinds 0 and 1 convert it through a socket-data function or the poster
 * hydrator.
 */
package app.dispatch

import S7.f_2
import com.garretec.mobile.data.mdblist.MdbListCuratedItemDto
import com.garretec.mobile.domain.discover.MdbListPosterHydrator
import org.jellyfin.sdk.api.sockets.data.b
import org.jellyfin.sdk.model.socket.PeriodicListenerPeriod

class TaggedMapper1(val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(p0: Any?): Any? = when (kind) {
		0 -> b(p0 as PeriodicListenerPeriod)
		1 -> MdbListPosterHydrator.mapCuratedItem(p0 as MdbListCuratedItemDto)
		else -> {
			val builder = p0 as f_2
			// Other kinds only set the builder's c flag and return Unit.
			builder.c = true
			Unit
		}
	}
}
