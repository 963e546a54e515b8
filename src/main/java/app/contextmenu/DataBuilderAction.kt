/*
 * Wraps provider.data() in a ResultCapture that writes into a Ref, because observeReads takes a
 * Unit callback and gives back no value; the Ref is read once observeReads returns, passing
 * host.onChanged along.
 */
package app.contextmenu

import K.d_2
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import kotlin.jvm.internal.Ref

// Reads the provider's data while the host observes the reads under "dataBuilder".
class DataBuilderAction(val host: ContextMenuHost, val provider: TextContextMenuDataProvider) :
		Function0<d_2> {

	override fun invoke(): d_2 {
		val previousContext = host.onChanged
		val callback = { provider.data() }
		val result = Ref.ObjectRef<Any?>()
		val capture = ResultCapture(result, callback)
		host.observer.observeReads("dataBuilder", previousContext, capture)
		// The Ref stays null if observeReads did not run the capture or data() returned null;
		// either case throws instead of returning.
		val value = result.element
			?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
		return value as d_2
	}
}
